package com.valrirel.reminder.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valrirel.reminder.R;

/**
 * Plays the alarm sound for NotificationReciver, and stops it when the notification's stop
 * action is broadcast here.
 */
public class AlarmStop extends BroadcastReceiver {

    public static MediaPlayer mMediaPlayer;

    public static void playMusic(Context context) {
        mMediaPlayer = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_sound));
        mMediaPlayer.start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stop action is on every reminder notification, also when no sound was started.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
