// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * How long a job stays scheduled. This stand-in's alarms last until the job runs, is cancelled or
 * the device restarts.
 */
public final class Lifetime {
    public static final int FOREVER = 2;
}
