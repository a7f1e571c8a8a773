/*
 * Schedules a persisted periodic job that, each time it runs and BrictechSettings reports the
 * feature enabled, sends a local start_b3_inventory_scan broadcast. scheduleJob leaves an already
 * pending job with the same ID alone and otherwise registers one with a random period; cancelJob
 * removes it. onStartJob checks the flag on a new thread and finishes the job from there.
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

import java.util.List;

import timber.log.Timber;

public class BrictechBubbleMakerB3InventoryScanJob extends JobService {

    /**
     * The one ID used by scheduling, the pending-job scan and cancelling; scheduling another job
     * with this ID would replace this one.
     */
    private static final int SYNC_JOB_ID = 1440707;
    public static final TimeHelperUtils timeHelper = new TimeHelperUtils();

    public static void scheduleJob(Context context) {
        ComponentName serviceComponent = null;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        //loop through list and check for matching job id
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
        for(JobInfo job : allPendingJobs) {
            if(job.getId() == SYNC_JOB_ID) {
                Timber.d("SyncDpcAppJob: JobAlreadyRunning current frequency mins: %s", timeHelper.millisToMin(job.getIntervalMillis()));
                return;
            }
        }

        serviceComponent = new ComponentName(context, BrictechBubbleMakerB3InventoryScanJob.class);

        JobInfo.Builder builder = new JobInfo.Builder(SYNC_JOB_ID, serviceComponent);

        int sixHoursInMinutes = 360;
        long sixHours = timeHelper.minToMillis(sixHoursInMinutes);

        Timber.d("Generating Random Value for B3 Beacon Scan Job");
        // period is picked at random between six and twelve hours
        builder.setPeriodic(timeHelper.getRandomLongInRange(sixHours, sixHours*2));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // Keeping the job across reboots requires the RECEIVE_BOOT_COMPLETED permission on the
        // platform.
        builder.setPersisted(true);

        int res = context.getSystemService(JobScheduler.class).schedule(builder.build());

        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so this branch catches
        // failures.
        if(res <= 0) {
            Timber.d("B3InventoryScan::scheduleJob Unable to schedule B3 Inventory Scan Job! ");
            Timber.d(String.valueOf(res));
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {

        Timber.d("B3InventoryScan::onHandleWork");

        final BrictechSettings brictechSettings = BrictechSettings.getInstance(getApplicationContext());

        // Returning true below tells the system work continues on this thread; jobFinished must
        // then be called, here with false so no retry is requested.
        Thread thread = new Thread(() -> {

            if(brictechSettings.ismBrictechEnabled()) {
                // request a B3 inventory scan
                LocalBroadcast.sendBroadcast(getApplicationContext(), "start_b3_inventory_scan");
            }
            jobFinished(params, false);
        });

        thread.start();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Timber.d("B3InventoryScanJob::onStopJob");

        // False asks for no reschedule of this run when the system stops it; the periodic schedule
        // itself stays in place.
        return false;
    }

    /**
     * Cancels only when a pending job with the ID exists; since IDs are unique, the loop cancels
     * at most once.
     */
    public static void cancelJob(Context c) {

        JobScheduler scheduler = (JobScheduler) c.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();

        for(JobInfo job : allPendingJobs) {


            if(job.getId() == SYNC_JOB_ID) {

                scheduler.cancel(SYNC_JOB_ID);

                Timber.d("Cancelled Job B3 Beacon Scan with ID:%s", SYNC_JOB_ID);

            }
        }
    }
}
