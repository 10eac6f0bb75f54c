// Stand-in for Firebase JobDispatcher's Google Play driver: that library is not served by the
// registries here and its driver needs Google Play services. This one runs jobs on the
// platform's AlarmManager.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * A job is an alarm over its trigger window that starts its service with the tag as the intent's
 * action, so one alarm stands for each tag. Each tag's service is kept in shared preferences, so
 * that cancel can name the alarm again.
 */
public class GooglePlayDriver {
    private final Context context;
    private final SharedPreferences services;

    public GooglePlayDriver(Context context) {
        this.context = context;
        services = context.getSharedPreferences("jobdispatcher", Context.MODE_PRIVATE);
    }

    void schedule(Job job) {
        services.edit().putString(job.tag, job.service.getName()).apply();
        alarmManager().setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L,
                (job.trigger.windowEnd - job.trigger.windowStart) * 1000L,
                operation(job.service.getName(), job.tag));
    }

    void cancel(String tag) {
        String service = services.getString(tag, null);
        if (service != null) {
            alarmManager().cancel(operation(service, tag));
            services.edit().remove(tag).apply();
        }
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent operation(String service, String tag) {
        Intent intent = new Intent(tag).setClassName(context, service);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
