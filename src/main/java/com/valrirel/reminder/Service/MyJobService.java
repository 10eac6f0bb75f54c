/*
 * Runs when a scheduled reminder job fires, using the job's tag as the reminder's not_id to look
 * up its repeat mode, title and report type in the database. The lookups and the follow-up work
 * run in an AsyncTask, and the dispatcher keeps the job open until onPostExecute calls
 * jobFinished. Daily and hourly reminders schedule a fresh one-shot job under the same tag, so the
 * chain continues one firing at a time. It then starts the alarm activity when the report type is
 * alarm and always posts a notification.
 */
package com.valrirel.reminder.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;
import com.valrirel.reminder.DB.MyDataBaseAdapter;
import com.valrirel.reminder.MainActivity;
import com.valrirel.reminder.PlayMusic;
import com.valrirel.reminder.R;
import com.valrirel.reminder.model.Remindermodel;

public class MyJobService extends JobService {
    public static final String TAG = "ExampleJobService";
    /**
     * Kept so onStopJob can cancel the running lookup.
     */
    private AsyncTask mBackgroundTask;
    Remindermodel remindermodel;
    String mTag;
    MyDataBaseAdapter myDataBaseAdapter = new MyDataBaseAdapter(this);
    /**
     * repeat, title and report are fields written in doInBackground; each is assigned only when
     * its lookup finds a row.
     */
    String repeat;
    String report;
    String title;
    public MediaPlayer mMediaPlayer;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Toast.makeText(this,"SERVICEEEEEEE",Toast.LENGTH_SHORT).show();

        mBackgroundTask = new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] objects) {
                mTag = params.getTag();

                // Each getter leaves its cursor on the last matching row, so getString can read
                // directly once getCount shows a match; each cursor is closed before the next
                // query.
                Cursor cursor = myDataBaseAdapter.getRepeat(mTag);
                Log.d("REPORTerfef", "mTag in MyJobService is "+mTag);
                if (cursor.getCount()==0){
                    Log.d("REPORT16", "NO DATA DETECTED BY CURSOR in MyJobService for REPEAT because such tag doesn't exists in the db");
                }else {
                    repeat = cursor.getString(cursor.getColumnIndex("repeat"));
                    Log.d("REPORT17", "STRING REPEAT IS " + repeat);
                }
                cursor.close();
                Cursor cursor1 = myDataBaseAdapter.getTitle(mTag);
                if (cursor1.getCount()==0){
                    Log.d("REPORT16", "NO DATA DETECTED BY CURSOR in MyJobService for TITLE because such tag doesn't exists in the db");
                }else {
                    title = cursor1.getString(cursor1.getColumnIndex("title"));
                    Log.d("REPORT67", "STRING TITLE IS " + title);
                }
                cursor1.close();
                Cursor cursor2 = myDataBaseAdapter.getReport(mTag);
                if (cursor2.getCount()==0){
                    Log.d("REPORT11", "NO DATA DETECTED BY CURSOR in MyJobService for REPORT because such tag doesn't exists in the db");
                }else {
                    report = cursor2.getString(cursor2.getColumnIndex("report"));
                    Log.d("REPORT10", "STRING REPORT AS " + report);
                }
                cursor2.close();
                // once needs no action beyond this log: no new job is scheduled, so the reminder
                // fires only this time.
                if ("once".equals(repeat)){
                    Log.d("REPORT20", "DO IT ONCE" );
                }
                // repeating reminders reschedule themselves under the same tag
                if ("daily".equals(repeat)){
                    Log.d("REPORT21", "DO IT DAILY" );
                    Log.d("REPORT23", "NEW DAILY TAG SET AT "+mTag);
                    GooglePlayDriver driver = new GooglePlayDriver(MyJobService.this.getApplicationContext());
                    FirebaseJobDispatcher  dispatcher = new FirebaseJobDispatcher(driver);
                    // The window of 86400 to 86430 seconds is 24 hours with 30 seconds of slack.
                    // Replacing the current job under the same tag keeps one pending job per
                    // reminder. No constraint is set, so it does not wait for connectivity.
                    Job job = dispatcher.newJobBuilder()
                            .setService(MyJobService.class)
                            .setTag(mTag)
                            .setConstraints()
                            .setLifetime(Lifetime.FOREVER)
                            .setRecurring(false)
                            .setTrigger(Trigger.executionWindow(86400, 86430))
                            .setReplaceCurrent(true)
                            .build();
                    dispatcher.schedule(job);
                }
                // Same rescheduling as the daily branch, with a window of 3600 to 3630 seconds,
                // one hour plus 30 seconds of slack.
                if ("hourly".equals(repeat)){
                    Log.d("REPORT22", "DO IT HOURLY" );
                    Log.d("REPORT23", "NEW HOURLY TAG SET AT "+mTag);
                    GooglePlayDriver driver = new GooglePlayDriver(MyJobService.this.getApplicationContext());
                    FirebaseJobDispatcher  dispatcher = new FirebaseJobDispatcher(driver);
                    Job job = dispatcher.newJobBuilder()
                            .setService(MyJobService.class)
                            .setTag(mTag)
                            .setConstraints()
                            .setLifetime(Lifetime.FOREVER)
                            .setRecurring(false)
                            .setTrigger(Trigger.executionWindow(3600, 3630))
                            .setReplaceCurrent(true)
                            .build();
                    dispatcher.schedule(job);
                }

                // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP
                // closes any activities above an existing PlayMusic in that task.
                if ("alarm".equals(report)){
                    Intent  i = new Intent(MyJobService.this, PlayMusic.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one
                // PendingIntent that opens MainActivity.
                PendingIntent notificationPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                        0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // A fixed id means each new reminder notification replaces the previous one still
                // showing rather than adding another.
                int notifyID = 0;
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Concatenating with an empty string turns a null title or repeat into the literal
                // text null.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(""+title)
                        .setContentText(""+repeat)
                        .setContentIntent(notificationPendingIntent)
                        .setSmallIcon(R.drawable.alarm)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true);
                Notification notification = notificationBuilder.build();
                mNotificationManager.notify(notifyID , notification);

                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                // false asks the dispatcher not to reschedule this job; repeats come only from the
                // new jobs scheduled above.
                jobFinished(params, false);

            }
        };
        mBackgroundTask.execute();
        // true means the job is still running on another thread; without the jobFinished call in
        // onPostExecute the dispatcher would keep holding it until it stops the job.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Cancels the task with interruption; returning false means the dispatcher should not
        // retry the stopped job.
        if (mBackgroundTask != null) mBackgroundTask.cancel(true);
        Log.d("REPORTonSTOPJOB()", "ON STOP JOB CALLED ");
        return false;
    }
}
