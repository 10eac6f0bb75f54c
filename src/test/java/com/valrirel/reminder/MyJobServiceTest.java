/*
 * Starts MyJobService as the job's alarm does, with the reminder's not_id as the intent action,
 * and checks what it does for that stored row. It posts notification 0 with the title and the
 * repeat. It opens the PlayMusic screen for an alarm report. It schedules a new job one day later
 * for a daily repeat.
 */
package com.valrirel.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.Service.MyJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runBackgroundWorkInPlace() {
        // AsyncTask work then runs on the calling thread, so the service's background step has
        // finished before the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts MyJobService as the job's alarm does, with the tag as the intent's action. */
    private Notification fire(String tag) {
        // create then startCommand, as the platform delivers a start, with flags 0 and start id 1.
        Robolectric.buildService(MyJobService.class, new Intent(tag)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The service posts its notification under id 0.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void aDailyAlarmNotifiesOpensTheAlarmScreenAndComesBackTomorrow() {
        new MyDataBaseAdapter(context).insertData("Gym", "Select Date", "7:30", "daily", "alarm", "11", "ON");

        Notification notification = fire("11");

        assertEquals("Gym", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("daily", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(PlayMusic.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Exactly 86400 s, because the test clock does not move between the service's run and this
        // read.
        assertEquals(86400, Jobs.secondsTo("11"));
    }

    @Test
    public void aOnceNotificationIsNotRescheduledAndPlaysNoAlarm() {
        new MyDataBaseAdapter(context).insertData("Dentist", "24/12/2026", "9:5", "once", "notification", "12", "ON");

        assertEquals("Dentist", fire("12").extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A once reminder leaves no alarm for its tag, so Jobs.secondsTo returns -1.
        assertEquals(-1, Jobs.secondsTo("12"));
    }
}
