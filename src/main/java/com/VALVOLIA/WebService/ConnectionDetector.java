/*
 * Asks the platform's connectivity service on each call whether the device has an active network
 * that is connected.
 */
package com.VALVOLIA.WebService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	/** True when the device has a connected network. */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the result is null, which counts as offline.
		return info != null && info.isConnected();
	}
}
