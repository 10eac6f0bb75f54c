// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * What a job waits for. This stand-in takes the constraint and does not wait on it: a job runs
 * when its window opens.
 */
public final class Constraint {
    public static final int ON_ANY_NETWORK = 2;
}
