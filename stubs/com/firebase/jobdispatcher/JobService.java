// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the code a job runs. JobWorker creates the subclass, gives it the application context
 * and calls onStartJob; a job that returns true there is running until jobFinished is called.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    /**
     * Called when the work is stopped before the job has finished.
     */
    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        job.finish(needsReschedule);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attachContext(Context context) {
        attachBaseContext(context);
    }
}
