// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * The job a JobService runs: its tag, and the service start that jobFinished ends.
 */
public final class JobParameters {
    private final String tag;
    final int startId;

    JobParameters(String tag, int startId) {
        this.tag = tag;
        this.startId = startId;
    }

    public String getTag() {
        return tag;
    }
}
