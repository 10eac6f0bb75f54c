// Stand-in for Firebase JobDispatcher (not served by the registries here); see GooglePlayDriver.
package com.firebase.jobdispatcher;

/**
 * When a job may run: a window from windowStart to windowEnd seconds from its scheduling.
 */
public final class Trigger {
    final int windowStart, windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
