/*
 * Checks the two ways a reminder makes sound. A broadcast to NotificationReciver of type alarm
 * posts an ongoing notification and starts AlarmStop's shared player, and the notification's first
 * action stops and releases it. The PlayMusic screen plays until its close button or a back press
 * and destroy. The tests read the static AlarmStop.mMediaPlayer directly, so setup registers the
 * sound and clears that field before each test.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.valrirel.reminder.reciever.AlarmStop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void knowTheSound() {
        // The host's part: Robolectric's media player plays what it is told of.
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131689472");
        // Robolectric's media player only plays a data source it has media info for. This
        // registers the URI with a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Cleared so that the assertNull in anotherTypeNotifiesWithoutSound sees only what that
        // test's own broadcast did.
        AlarmStop.mMediaPlayer = null;
    }

    /**
     * The id extra is the notification id: the broadcast carries 5, and the notification is read
     * back under 5. Idling the main looper lets onReceive run before the lookup.
     */
    private Notification receive(String type) {
        context.sendBroadcast(new Intent(context, NotificationReciver.class).putExtra("id", 5).putExtra("type", type).putExtra("name", "Wake up"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(5);
    }

    @Test
    public void anAlarmBroadcastNotifiesAndPlaysUntilItsStopAction() throws Exception {
        Notification notification = receive("alarm");

        assertEquals("Wake up", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("REMINDER", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("1", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Kept in a local because AlarmStop.onReceive sets the static field to null once it has
        // released the player.
        MediaPlayer sound = AlarmStop.mMediaPlayer;
        assertTrue(sound.isPlaying());

        // Sends the first action's PendingIntent as a tap on stop would. After release the shadow
        // player is in state END.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void anotherTypeNotifiesWithoutSound() {
        assertEquals("Wake up", receive("notification").extras.getString(Notification.EXTRA_TITLE));
        // Only the alarm type starts a player, so the field cleared in setup stays null.
        assertNull(AlarmStop.mMediaPlayer);
    }

    @Test
    public void theAlarmScreenPlaysUntilClose() {
        PlayMusic activity = Robolectric.setupActivity(PlayMusic.class);
        assertTrue(activity.mMediaPlayer.isPlaying());

        activity.findViewById(R.id.close).performClick();

        assertFalse(activity.mMediaPlayer.isPlaying());
        // Close stops the sound and goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromTheAlarmScreenReleasesItsSound() {
        ActivityController<PlayMusic> screen = Robolectric.buildActivity(PlayMusic.class).setup();
        MediaPlayer sound = screen.get().mMediaPlayer;

        screen.get().onBackPressed();
        // The back press is followed by the rest of the lifecycle; the player must be released by
        // the end of destroy.
        screen.pause().stop().destroy();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }
}
