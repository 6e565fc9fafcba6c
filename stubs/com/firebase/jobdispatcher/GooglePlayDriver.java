// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Hands jobs to WorkManager: a job becomes one-time work, unique by the job's tag, that starts
 * after the trigger window opens and runs the job's service (see JobWorker).
 */
public class GooglePlayDriver {

    /** Tag of all work made from jobs. */
    static final String WORK_TAG = "jobdispatcher";

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    void schedule(Job job) {
        if (job.isRecurring()) {
            throw new IllegalArgumentException("Recurring jobs are not handed on: " + job.getTag());
        }
        Data input = new Data.Builder()
                .putString(JobWorker.KEY_SERVICE, job.getService().getName())
                .putString(JobWorker.KEY_TAG, job.getTag())
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(JobWorker.class)
                .setInitialDelay(Math.max(0, job.getTrigger().getWindowStart()), TimeUnit.SECONDS)
                .setInputData(input)
                .addTag(WORK_TAG)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(job.getTag(),
                job.shouldReplaceCurrent() ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
    }

    void cancelAll() {
        WorkManager.getInstance(context).cancelAllWorkByTag(WORK_TAG);
    }
}
