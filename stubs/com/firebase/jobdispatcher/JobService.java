// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that runs jobs. The job's alarm starts it with the tag as the intent's action.
 */
public abstract class JobService extends Service {

    /** Returns true while work goes on in the background, until jobFinished is called. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(intent.getAction(), startId);
        if (!onStartJob(job)) {
            jobFinished(job, false);
        }
        return START_NOT_STICKY;
    }

    /** Ends the job. This stand-in does not retry jobs, so needsReschedule is not acted on. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        stopSelf(job.startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
