/*
 * Keeps a persisted job that repeats every hour and, on each run, sends a local "reboot_device"
 * broadcast for other parts of the app to act on. Unlike the sync jobs, it sets no network
 * requirement and reads no settings, so it fires whenever the system runs it. scheduleJob
 * registers the job once under its own ID, onStartJob hands the broadcast to a new thread, and
 * cancelJob removes the job.
 */
package com.obrovan.senncodpc.brictech.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.TimeHelperUtils;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SyncRebootJob extends JobService {
    private static final int SYNC_JOB_ID = 1440705;
    public static final TimeHelperUtils timeHelper = new TimeHelperUtils();
    /**
     * Leaves a pending job untouched and logs its interval in minutes; scheduling the same ID
     * again would replace the job and restart its hourly period.
     */
    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            int jobId = jobInfo.getId();
            if (jobId == SYNC_JOB_ID) {
                Timber.d("SyncRebootJob: JobAlreadyRunning, job frequency mins: %s",timeHelper.millisToMin(jobInfo.getIntervalMillis()));
                return;
            }
        }

        ComponentName serviceName = new ComponentName(context, SyncRebootJob.class);

        JobInfo.Builder b = new JobInfo.Builder(SYNC_JOB_ID, serviceName);
        // 1 hour is 3,600,000 ms, well above the platform's 15-minute minimum for periodic jobs.
        long jobTimeSpanMillis = TimeUnit.HOURS.toMillis(1);
        b.setPeriodic(jobTimeSpanMillis);
        // Persisting keeps the job across device restarts, which the platform allows only for apps
        // holding the RECEIVE_BOOT_COMPLETED permission.
        b.setPersisted(true);
        JobInfo info = b.build();

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

        int resultCode = jobScheduler.schedule(info);

        if (resultCode <= 0) {
            Timber.d("SyncRebootJob::scheduleJob Unable to schedule Brictech sync service! ");
            Timber.d(String.valueOf(resultCode));
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Timber.d("SyncRebootJob::onHandleWork");

        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalBroadcast.sendBroadcast(getApplicationContext(), "reboot_device");

                jobFinished(params, false);
            }
        }).start();

        return true;
    }

    @Override
    public void onNetworkChanged(JobParameters params) {
        Timber.d("SyncRebootJob::onNetworkChanged" + params.getNetwork());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("SyncRebootJob::onStopJob");
        return false;
    }

    /**
     * Removes the hourly job only if it is pending, so after this call no reboot broadcast is sent
     * until scheduleJob runs again.
     */
    public static void cancelJob(Context context){
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            int jobId = jobInfo.getId();
            if (jobId == SYNC_JOB_ID) {
                jobScheduler.cancel(SYNC_JOB_ID);
                Timber.d("Cancelled Job with ID:" + SYNC_JOB_ID);
            }

        }
    }

}
