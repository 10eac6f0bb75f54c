package com.valrirel.reminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The pending job of a tag, as the dispatcher left it with the platform's AlarmManager. */
class Jobs {

    /** Seconds from now to the opening of the job's window, or -1 when no job has that tag. */
    static long secondsTo(String tag) {
        AlarmManager alarmManager = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (tag.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000;
            }
        }
        return -1;
    }
}
