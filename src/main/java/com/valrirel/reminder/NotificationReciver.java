/*
 * Turns an incoming broadcast into an ongoing notification keyed by the "id" extra. For type
 * "alarm" it also starts sound through AlarmStop.playMusic. Tapping the notification opens
 * MainActivity with NotiClick set, and its Stop action broadcasts to AlarmStop. On Android O and
 * above, channel "1" is registered each time; below that, vibration and sound come from the
 * "vibrate" and "tune" extras. The static player and the two methods play or handle the bundled
 * alarm_sound resource.
 */
package com.valrirel.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valrirel.reminder.reciever.AlarmStop;

public class NotificationReciver extends BroadcastReceiver {

    public static MediaPlayer mMediaPlayer;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Serves as both the PendingIntent request code and the notification id. A later broadcast
        // with the same id therefore replaces that notification and its tap intent; a missing
        // extra falls back to 0.
        int id = intent.getIntExtra("id", 0);
        String type = intent.getStringExtra("type");
        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.putExtra("NotiClick", true);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent myIntent = new Intent(context, AlarmStop.class);
        // The fixed request code 101 means every notification's Stop action shares one
        // PendingIntent to AlarmStop.
        PendingIntent myPending = PendingIntent.getBroadcast(context, 101, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (type.equals("alarm")) {

            AlarmStop.playMusic(context);

        }

        String CHANNEL_ID = "1";
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.alarm)
                .setContentTitle(intent.getStringExtra("name"))
                .setContentText("REMINDER")
                .addAction(R.drawable.alarm, "Stop", myPending)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)// used to set never ending notification
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "shff";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel that already exists leaves its importance and vibration settings
            // as they are, so only the first creation fixes them.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
        } else {
            notificationBuilder.setVibrate(intent.getLongArrayExtra("vibrate"));
            Uri uri = intent.getParcelableExtra("tune");
            notificationBuilder.setSound(uri);
        }

        mNotificationManager.notify(id, notificationBuilder.build());
    }


    /**
     * This depends on the context saved in onReceive, so it can run only after a broadcast has
     * been received on this instance.
     */
    public void playMusic() {
        mMediaPlayer = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_sound));
        mMediaPlayer.start();
    }

    public static void StopMusic(Context context) {

        mMediaPlayer = MediaPlayer.create(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_sound));
        mMediaPlayer.release();
    }
}
