// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

/**
 * When a job may run: a window in seconds from scheduling. WorkManager starts it once the window
 * opens.
 */
public class Trigger {

    static final Trigger NOW = new Trigger(0, 30);

    private final int windowStart;
    private final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }

    public int getWindowStart() {
        return windowStart;
    }

    public int getWindowEnd() {
        return windowEnd;
    }
}
