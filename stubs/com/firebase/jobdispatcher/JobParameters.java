// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

import java.util.concurrent.CountDownLatch;

/**
 * The running job as its service sees it; JobService.jobFinished marks it done.
 */
public class JobParameters {

    private final String tag;
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile boolean needsReschedule;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    void finish(boolean needsReschedule) {
        this.needsReschedule = needsReschedule;
        finished.countDown();
    }

    /**
     * Waits until finish is called; answers whether the job wants to run again.
     */
    boolean awaitFinish() throws InterruptedException {
        finished.await();
        return needsReschedule;
    }
}
