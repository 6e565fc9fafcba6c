// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * The work a scheduled job becomes: creates the job's JobService and runs it to the end.
 */
public class JobWorker extends Worker {

    static final String KEY_SERVICE = "jobdispatcher.service";
    static final String KEY_TAG = "jobdispatcher.tag";

    private volatile JobService service;
    private volatile JobParameters params;

    public JobWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            service = (JobService) Class.forName(getInputData().getString(KEY_SERVICE))
                    .getDeclaredConstructor().newInstance();
            service.attachContext(getApplicationContext());
            params = new JobParameters(getInputData().getString(KEY_TAG));
            // false: the job is already done
            if (!service.onStartJob(params)) {
                return Result.success();
            }
            return params.awaitFinish() ? Result.retry() : Result.success();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.failure();
        } catch (ReflectiveOperationException e) {
            return Result.failure();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        if (service != null && params != null) {
            service.onStopJob(params);
            params.finish(false);
        }
    }
}
