/*
 * Builds and shows a one-button dialog from the dialog_alert layout, filling the title, message
 * and button text from the arguments. The button only dismisses the dialog.
 */
package com.VALVOLIA.myKyat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** A dialog in the app's own look (layout dialog_alert): a title, a message and one button. */
public class myAlertDialog {

	public static void showError(Context context, String title, String message, String button) {
		final Dialog dialog = new Dialog(context);
		// This removes the window's own title bar so only the layout's title view shows, and it
		// has to come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert);
		((TextView) dialog.findViewById(R.id.dialog_alert_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_alert_message)).setText(message);
		Button ok = (Button) dialog.findViewById(R.id.dialog_alert_ok);
		ok.setText(button);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
