/*
 * Background service that, on each start, runs two AsyncTasks: one checks for a newer app version
 * and one checks for pending bills, and each posts a notification. onCreate first replaces the
 * static SERVER_URL with the value saved under prefUrlLink, so the address is set before onStart
 * launches the tasks. Posting either notification also arms an alarm that starts this service
 * again an hour later. If neither notification is posted, no alarm is set here. The bill check
 * reads its outcome from static state in WebServiceControl, not from its own result.
 */
package com.VALVOLIA.myKyat;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.VALVOLIA.WebService.WebServiceControl;

import java.util.ArrayList;

public class myKyatService extends Service{

	/**
	 * Because the field is static, the value read from preferences in onCreate stays in place for
	 * the rest of the process, for any code that reads it.
	 */
	public static String SERVER_URL = "https://service.wallet.example/MobiliserHubPrd/rest" ;
	/**
	 * Installed version name, filled in by the version task just before it is compared with the
	 * server's value.
	 */
	String version;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes this a started service only; clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The current value is passed as the default, so without a saved prefUrlLink the built-in
		// address is kept. trim() drops stray spaces around a saved address.
		SERVER_URL = PreferenceManager.getDefaultSharedPreferences(this).getString("prefUrlLink", SERVER_URL).trim();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent,startId);
		// onStart runs on every startService call, including each alarm firing, so every start
		// launches a fresh pair of checks. An AsyncTask instance can be executed only once, which
		// is why new objects are created each time.
		myVersionAsyncTask myVersion = new myVersionAsyncTask();
		myVersion.execute();
		myAsyncTask myBill = new myAsyncTask();
		myBill.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	 protected void displayNotificationBill() {
	        try {
	            Intent i = new Intent(this, Home.class);
	            
	            PendingIntent pi = PendingIntent.getActivity(this, 0,
	                    i, PendingIntent.FLAG_UPDATE_CURRENT);
	            
	            // check again in one hour: the alarm starts this service, not the notification's screen
	            long when = SystemClock.elapsedRealtime();
	            // 1000*60*60 is 3,600,000 ms, added to time since boot. With
	            // ELAPSED_REALTIME_WAKEUP the alarm also wakes a sleeping device.
	            when = when + (1000*60*60);
	            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	            
	            // Both notification methods build this same service PendingIntent with request
	            // code 0, so the platform treats it as one alarm, and a second set() replaces the
	            // first instead of adding another.
	            alarmMgr.set( AlarmManager.ELAPSED_REALTIME_WAKEUP, when, PendingIntent.getService(this, 0, new Intent(this, myKyatService.class), PendingIntent.FLAG_UPDATE_CURRENT) );
	            
	            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	           
	            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
	                    .setSmallIcon(R.drawable.ic_launcher)
	                    .setContentTitle("myKyat")
	                    .setContentText("You have bills.")
	                    .setContentIntent(pi)
	                    .setSound(soundUri);
	                    
	            // Auto-cancel removes the notification once it is tapped.
	            nBuilder.setAutoCancel(true);
	            
	            NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	            // Id 2 keeps the bill notification apart from the version one, which uses id 1.
	            // Posting again with the same id replaces the notification already shown instead
	            // of stacking a new one.
	            int notificationId = 2;
	            
	            notifyMgr.notify(notificationId, nBuilder.build());
	        } catch (SecurityException se) {
	            se.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	 
	 protected void displayNotificationVersion() {
	        try {
	        	Intent intent=new Intent(Intent.ACTION_VIEW) ;
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.VALVOLIA.myKyat")) ;     
	            // Tapping this notification opens the app's store listing through ACTION_VIEW, not
	            // a screen of this app.
	            PendingIntent pi = PendingIntent.getActivity(this, 0,
	                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
	            
	            // check again in one hour: the alarm starts this service, not the notification's screen
	            long when = SystemClock.elapsedRealtime();
	            when = when + (1000*60*60);
	            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	            
	            alarmMgr.set( AlarmManager.ELAPSED_REALTIME_WAKEUP, when, PendingIntent.getService(this, 0, new Intent(this, myKyatService.class), PendingIntent.FLAG_UPDATE_CURRENT) );
	            
	            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	           
	            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
	                    .setSmallIcon(R.drawable.ic_launcher)
	                    .setContentTitle("myKyat got new version")
	                    .setContentText("click here to update")
	                    .setContentIntent(pi)
	                    .setSound(soundUri);
	                    
	            nBuilder.setAutoCancel(true);
	            
	            NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	            int notificationId = 1;
	            
	            notifyMgr.notify(notificationId, nBuilder.build());
	        } catch (SecurityException se) {
	            se.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	private class myAsyncTask extends AsyncTask<Void, Void, ArrayList<myKyatItem>> {	

		@Override
		protected void onPostExecute(ArrayList<myKyatItem> result) {			
			super.onPostExecute(result);
			// The result argument is ignored; the outcome comes from the shared
			// WebServiceControl.cItem and cBillItemList. A notification is posted only when the
			// error message is empty and the list is not empty.
			if (WebServiceControl.cItem.getErrorMsg().equals("")) {
				if (!WebServiceControl.cBillItemList.isEmpty()){
					displayNotificationBill();
				}
			}else {
				// On error nothing is shown, and the shared message is reset to empty so that a
				// later read of it does not see the old error.
				WebServiceControl.cItem.setErrorMsg("");
			}
		}

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();			
		}

		@Override
		protected ArrayList<myKyatItem> doInBackground(Void... arg0) {			
			return WebServiceControl.BillPaymentforNotifi(getApplicationContext());
		}
	}
	
	private class myVersionAsyncTask extends AsyncTask<Void, Void, myKyatItem> {	

		@Override
		protected void onPostExecute(myKyatItem result) {			
			// Unlike the bill task, this one uses the returned item, and an empty error message is
			// what allows the version comparison to run.
			if (result.getErrorMsg().equals("")) {
				PackageInfo pInfo = null;
				try {
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {				
					e.printStackTrace();
				}        
				version = pInfo.versionName;
				// Any difference, ignoring case, counts as an update. For example, a server value
				// of 2.1 against an installed 2.1 posts nothing, while 2.2 posts the notification.
				if (!result.getVersionName().equalsIgnoreCase(version)) {
					displayNotificationVersion();	
				}
			}else {
				// The error is cleared on this result object only, and no notification or alarm
				// follows.
				result.setErrorMsg("");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();			
		}

		@Override
		protected myKyatItem doInBackground(Void... arg0) {			
			// The network call runs on the worker thread, and its myKyatItem is handed to
			// onPostExecute on the main thread.
			return WebServiceControl.getAndroidVersion(getApplicationContext());	
		}
	}
}
