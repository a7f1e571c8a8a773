/*
 * Schedules and runs a persisted periodic JobScheduler job that triggers the Brictech status sync.
 * Each scheduleJob call queues a samsung-srm-activation broadcast 90 seconds later. It then
 * schedules the job with SYNC_JOB_ID, unless a job with that ID is already pending, using a random
 * period between the configured frequency and twice that. On each run, onStartJob works on a new
 * thread. If Brictech is enabled it broadcasts handle-sync-brictech-status-job, then finishes
 * without asking for a retry.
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

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class SyncBrictechJob extends JobService {

    /**
     * One fixed ID serves both to detect a pending job and to cancel it; scheduling any other job
     * with this ID replaces this one.
     */
    private static final int SYNC_JOB_ID = 1440702;
    /**
     * Static so the static scheduling methods and every job run share one helper instance.
     */
    public static final TimeHelperUtils timeHelper = new TimeHelperUtils();

    /**
     * Schedules the periodic Brictech sync job
     *
     * @param context used to reach the JobScheduler and Brictech settings
     */
    public static void scheduleJob(final Context context) {

        // A new Timer with its own thread is created on every call. Because this runs before the
        // pending-job check, calling scheduleJob twice sends the SRM broadcast twice even when the
        // job already exists.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Timber.d("SyncJobBrictech - SRM ENABLE SENT");
                LocalBroadcast.sendBroadcast(context, "samsung-srm-activation");
                timer.cancel(); // its thread ends after this one task
            }
        }, 90000); //90 seconds delay

        // Skip scheduling if the AWS Check-in job is already pending
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        // getAllPendingJobs lists only this app's jobs. Returning here keeps the existing job and
        // its interval even if the frequency settings have changed since.
        for (final JobInfo job_info : jobScheduler.getAllPendingJobs()) {
            if (job_info.getId() == SYNC_JOB_ID) {
                Timber.d("SyncJobBrictech: JobAlreadyRunning, job frequency mins: %s", timeHelper.millisToMin(job_info.getIntervalMillis()));
                return;
            }
        }

        // define time interval for periodic sync in minutes
        int _minDelayTime = 20;
        boolean isHours = false;
        try {
            // If a read throws, the values already set are kept. A failure on the first read
            // leaves 20 minutes; a failure on the second leaves the frequency in minutes.
            _minDelayTime = BrictechSettings.getInstance(context).getAwsCheckinFrequency();
            isHours = BrictechSettings.getInstance(context).isAwsCheckinHours();
        } catch (Exception e) {

        }

        // Example: a frequency of 2 with the hours flag becomes 120 minutes; without the flag the
        // 2 is taken as minutes.
        if (isHours) {
            _minDelayTime = (60 * _minDelayTime);
        }

        Timber.d("SyncJobBrictech::scheduleJob Frequency %s", _minDelayTime);

        ComponentName serviceName = new ComponentName(context, SyncBrictechJob.class);
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(SYNC_JOB_ID, serviceName);

        // random period between the frequency and twice the frequency
        Timber.d("Generating Random Value for AWS Check-in");
        // With 120 minutes the period falls between 7,200,000 and 14,400,000 ms, which is 120 to
        // 240 minutes; the 2L keeps the doubling in long arithmetic.
        long randomCIInterval = timeHelper.getRandomLongInRange(timeHelper.minToMillis(_minDelayTime), timeHelper.minToMillis(_minDelayTime * 2L));
        Timber.d("Random AWS check-in time in mins: %s", timeHelper.millisToMin(randomCIInterval));

        // JobScheduler raises any period below its minimum periodic interval of 15 minutes.
        jobInfoBuilder.setPeriodic(randomCIInterval);

        // require any network connection
        jobInfoBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // survive device reboot cycles
        jobInfoBuilder.setPersisted(true);
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so this test catches a failed
        // schedule.
        int result = context.getSystemService(JobScheduler.class).schedule(jobInfoBuilder.build());
        if (result <= 0) {
            // scheduling failed
            Timber.d("SyncJobBrictech::scheduleJob Unable to schedule Brictech sync service! ");
            Timber.d(String.valueOf(result));
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Timber.d("SyncJobBrictech::onHandleWork");

        // JobService callbacks run on the main thread, so the work moves to a new thread.
        // Returning true keeps the job running until jobFinished is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When Brictech is disabled no broadcast is sent, but the job still finishes and
                // stays scheduled for its next period.
                if (BrictechSettings.getInstance(getApplicationContext()).ismBrictechEnabled()) {
                    // Log the pending AWS Check-in job frequency
                    final JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
                    for (final JobInfo job_info : jobScheduler.getAllPendingJobs()) {
                        if (job_info.getId() == SYNC_JOB_ID) {
                            Timber.d("AWS Check-in running,  job frequency mins: %s", timeHelper.millisToMin(job_info.getIntervalMillis()));
                        }
                    }

                    // The sync itself is done by whoever receives this local broadcast; the job
                    // ends right after sending it, not when the sync completes.
                    LocalBroadcast.sendBroadcast(getApplicationContext(), "handle-sync-brictech-status-job");
                }

                // End the sync job
                jobFinished(params, false);
            }
        }).start();

        return true;

    }

    @Override
    public void onNetworkChanged(JobParameters j) {
        // Only logs; the running work is not changed when the network changes.
        Timber.d("SyncJobBrictech::onNetworkChanged" + j.getNetwork());

    }

    @Override
    public boolean onStopJob(final JobParameters j) {
        Timber.d("SyncJobBrictech::onStopJob");

        return false; // do not reschedule
    }

    /**
     * Cancels the pending AWS Check-in job
     *
     * @param context to get JobScheduler Service instance
     */
    public static void cancelJob(Context context) {
        // cancel is called only when a pending job with the ID exists; otherwise the method does
        // nothing.
        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        for (JobInfo job_info : jobScheduler.getAllPendingJobs()) {
            if (job_info.getId() == SYNC_JOB_ID) {
                jobScheduler.cancel(SYNC_JOB_ID);
                Timber.d("Cancelled AWS Check-in Job with ID: %s", SYNC_JOB_ID);
            }
        }

    }
}
