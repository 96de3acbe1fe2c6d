/*
 * Starts myKyatService on each broadcast it receives, but only when a network connection is
 * available. Offline, the broadcast is ignored.
 */
package com.VALVOLIA.myKyat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.VALVOLIA.WebService.ConnectionDetector;

public class Update_VersionNoti extends BroadcastReceiver {
	Context c; 
	String msgforDialog;
	@Override
    public void onReceive(Context context, Intent intent) {		
		if (ConnectionDetector.isConnectingToInternet(context)) {
			Intent background = new Intent (context, myKyatService.class);
			context.startService (background);
        }    
	}
}
