/*
 * Keeps a persisted periodic job that, when Brictech is enabled, asks the app to update the DPC
 * package by sending a local broadcast. It runs only with a network, at an interval drawn at
 * random between 6 and 12 hours. scheduleJob registers the job once under its own ID, onStartJob
 * does the work on a new thread and signals jobFinished, and cancelJob removes the job. The shared
 * TimeHelperUtils instance supplies both the random interval and the minute value used in the log.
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
import com.obrovan.senncodpc.brictech.utilities.TimeHelperUtils;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SyncDpcAppJob extends JobService {
    /**
     * Shared by every call to scheduleJob; it draws the random period and converts a pending job's
     * interval to minutes for logging.
     */
    public static final TimeHelperUtils timeHelper = new TimeHelperUtils();
    private static final int SYNC_JOB_ID = 1440706;

    /**
     * Skipping an already pending job keeps its current random interval, because rescheduling the
     * same ID would replace the job and draw a new one.
     */
    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            int jobId = jobInfo.getId();
            if (jobId == SYNC_JOB_ID) {
                Timber.d("SyncDpcAppJob: JobAlreadyRunning current frequency mins: %s", timeHelper.millisToMin(jobInfo.getIntervalMillis()));
                return;
            }
        }

        ComponentName serviceName = new ComponentName(context, SyncDpcAppJob.class);

        JobInfo.Builder b = new JobInfo.Builder(SYNC_JOB_ID, serviceName);
        long minJobTimeSpanMillis = TimeUnit.HOURS.toMillis(6);
        long maxJobTimeSpanMillis = TimeUnit.HOURS.toMillis(12);
        Timber.d("Generating Random Value for DPC update check");
        // The range runs from 21,600,000 to 43,200,000 ms. The value is drawn once per scheduling,
        // so every run of that scheduled job keeps the same period.
        b.setPeriodic(timeHelper.getRandomLongInRange(minJobTimeSpanMillis, maxJobTimeSpanMillis));
        b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        b.setPersisted(true);
        JobInfo info = b.build();

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

        int resultCode = jobScheduler.schedule(info);

        // A result of 0 means the system rejected the job, so no DPC update check will run until
        // scheduleJob succeeds later.
        if (resultCode <= 0) {
            Timber.d("SyncDpcAppJob::scheduleJob Unable to schedule Brictech sync service! ");
            Timber.d(String.valueOf(resultCode));
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Timber.d("SyncDpcAppJob::onHandleWork");

        // The worker thread may find Brictech disabled and send nothing, but it still calls
        // jobFinished so the job does not stay active.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BrictechSettings settings = BrictechSettings.getInstance(getApplicationContext());
                //update only when Brictech is enabled
                if (settings.ismBrictechEnabled()) {
                    LocalBroadcast.sendBroadcast(getApplicationContext(), "update_dpc_apk");
                }

                // Passing false asks for no retry; the periodic repeat continues on its own.
                jobFinished(params, false);
            }
        }).start();

        return true;
        //returning true is important here since work is carried out on separate thread.
    }

    @Override
    public void onNetworkChanged(JobParameters params) {
        Timber.d("SyncDpcAppJob::onNetworkChanged" + params.getNetwork());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("SyncDpcAppJob::onStopJob");
        return false;
    }

    /**
     * Cancels only when the job is found pending. After this, scheduleJob would register it again
     * with a newly drawn interval.
     */
    public static void cancelJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            int jobId = jobInfo.getId();
            if (jobId == SYNC_JOB_ID) {
                jobScheduler.cancel(SYNC_JOB_ID);
                Timber.d("Cancelled Job DPC App update with ID:" + SYNC_JOB_ID);
            }

        }
    }

}
