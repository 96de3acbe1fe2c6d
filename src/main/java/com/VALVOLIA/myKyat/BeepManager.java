/*
 * Plays a short sound from the camera_shutter raw resource and vibrates, each gated by static
 * flags that a ringer-mode broadcast sets. The constructor prepares a MediaPlayer on the
 * notification stream at low volume, and playBeepAndVibrate starts it. When playback completes,
 * onCompletion waits 250 ms and releases the player, so later calls can only vibrate. The flags
 * are static and shared by every instance, and both stay false until a RINGER_MODE_CHANGED
 * broadcast reaches onReceive.
 */
package com.VALVOLIA.myKyat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;

public class BeepManager extends BroadcastReceiver implements
    MediaPlayer.OnCompletionListener {

  private static final String TAG = BeepManager.class.getSimpleName();

  private static final float BEEP_VOLUME = 0.10f;
  private static final long VIBRATE_DURATION = 100L;
  /**
   * Shared by all instances; only setBeepAndVibrate writes these flags and playBeepAndVibrate
   * reads them.
   */
  public static boolean mPlayBeep;
  public static boolean mVibrate;

  private MediaPlayer mMediaPlayer;
  private final Vibrator mVibrator;

  public BeepManager(Activity activity) {
    mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    this.mMediaPlayer = initializeMediaPlayer(activity);
  }

  public void release() {
    if (mMediaPlayer != null) {
      Log.d(TAG, "Releasing beep manager");
      mMediaPlayer.reset();
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }
  public synchronized void playBeepAndVibrate() {
    if (mPlayBeep && mMediaPlayer != null) {
      Log.d(TAG, "Playing beep");
      mMediaPlayer.start();
    }

    if (mVibrate && mVibrator != null) {
      Log.d(TAG, "Vibrating");
      mVibrator.vibrate(VIBRATE_DURATION);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // When the beep has finished playing, the player is released.
    Log.d(TAG, "Finished beeping");
    if (mMediaPlayer != null) {
    	try {
            Thread.sleep(250);  // Waits for 250 milliseconds
    	} catch(InterruptedException e) {
    	    return;
    	} finally {
   	    // The finally block runs even after the return in the interrupted catch, so the player is
   	    // released either way.
   	    release();
    	}
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
      // A missing extra is treated as RINGER_MODE_NORMAL, which turns the beep on and vibration
      // off.
      int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
      setBeepAndVibrate(ringerMode);
    }
  }

  private void setBeepAndVibrate(int ringerMode) {
    // Silent turns both off, normal gives the beep only, and vibrate gives vibration only.
    if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
        mVibrate = false;
        mPlayBeep = false;
    } else {
      mPlayBeep = ringerMode == AudioManager.RINGER_MODE_NORMAL;
      mVibrate = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
    }
  }

  private MediaPlayer initializeMediaPlayer(Activity activity) {
	  
    MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
    mediaPlayer.setOnCompletionListener(this);

    activity.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
    
    AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.camera_shutter);
    try {
      mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                                file.getLength());
      file.close();
      mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
      mediaPlayer.prepare();
      
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      // If loading fails, the player is dropped and null is returned, so playBeepAndVibrate skips
      // the sound and only vibrates if that is enabled.
      mediaPlayer = null;
    }
    return mediaPlayer;
  }

}
