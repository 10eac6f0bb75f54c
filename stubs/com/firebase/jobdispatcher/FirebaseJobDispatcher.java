// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * Schedules and cancels jobs through its driver.
 */
public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(Job job) {
        driver.schedule(job);
    }

    public void cancel(String tag) {
        driver.cancel(tag);
    }
}
