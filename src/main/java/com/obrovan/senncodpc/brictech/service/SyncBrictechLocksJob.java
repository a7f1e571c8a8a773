/*
 * Keeps a persisted periodic background job that, about every 12 hours while any network is
 * available, asks the rest of the app to sync Brictech locks by sending a local broadcast.
 * scheduleJob registers the job once under a fixed ID. The system later calls onStartJob, which
 * hands the work to a new thread and reports completion through jobFinished.
 */
package com.obrovan.senncodpc.brictech.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SyncBrictechLocksJob extends JobService {
    private static final int SYNC_JOB_ID = 1440704;

    /**
     * Returns early when a job with this ID is already pending, because scheduling the same ID
     * again would replace it and restart its 12-hour period.
     */
    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            int jobId = jobInfo.getId();
            if (jobId == SYNC_JOB_ID) {
                Timber.d("SyncBrictechLocksJob: JobAlreadyRunning");
                return;
            }
        }

        Timber.d("SyncBrictechLocksJob::scheduleJob");
        ComponentName serviceName = new ComponentName(context, SyncBrictechLocksJob.class);

        JobInfo.Builder b = new JobInfo.Builder(SYNC_JOB_ID, serviceName);
        long jobTimeSpanMillis = TimeUnit.HOURS.toMillis(12);
        // 12 hours is 43,200,000 ms, and no flex is set, so the system may run each occurrence
        // anywhere within that window.
        b.setPeriodic(jobTimeSpanMillis);
        b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        b.setPersisted(true);
        JobInfo info = b.build();

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

        int resultCode = jobScheduler.schedule(info);

        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so this branch catches a
        // rejected job, and the failure is only logged.
        if (resultCode <= 0) {
            Timber.d("SyncBrictechLocksJob::scheduleJob Unable to schedule Brictech sync service! ");
            Timber.d(String.valueOf(resultCode));
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Timber.d("SyncJobBrictech::onHandleWork");

        new Thread(new Runnable() {
            @Override
            public void run() {
                BrictechSettings settings = BrictechSettings.getInstance(getApplicationContext());
                //update only when Brictech is enabled
                if (settings.ismBrictechEnabled()) {
                    LocalBroadcast.sendBroadcast(getApplicationContext(), "handle-sync-brictech-lock-job");
                }

                // Passing false asks for no backoff retry; the periodic schedule still brings the
                // job back in the next period.
                jobFinished(params, false);
            }
        }).start();

        return true;
    }

    @Override
    public void onNetworkChanged(JobParameters params) {
        Timber.d("SyncBrictechLocksJob::onNetworkChanged"+params.getNetwork());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("SyncBrictechLocksJob::onStopJob");
        return false;
    }
}
