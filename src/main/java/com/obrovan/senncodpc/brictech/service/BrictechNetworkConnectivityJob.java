/*
 * Maintains a persisted periodic JobScheduler job whose runs are turned into local broadcasts.
 * scheduleJob also sends a one-time "samsung-srm-activation" broadcast 90 seconds after every
 * call. It then adds the job only when no pending job has SYNC_JOB_ID. On each run, onStartJob
 * works on a new thread. It broadcasts "handle-reset-sync-schedules" when the pending job has a
 * network requirement, and otherwise broadcasts "handle-brictech-network-connectivity-job" if
 * BrictechSettings is enabled. cancelJob removes the job.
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

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Scheduling, lookup and cancel must all use the same id, SYNC_JOB_ID.
 */
public class BrictechNetworkConnectivityJob extends JobService {

  private static final int SYNC_JOB_ID = 1440703;

  public static void scheduleJob(final Context context) {
    final Timer timer = new Timer();
    // The timer is set before the duplicate check, so the broadcast fires on every call, including
    // calls that return early. It fires 90 000 ms (90 s) later.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        Timber.d("BrictechNetworkConnectivityJob - SRM ENABLE SENT");
        LocalBroadcast.sendBroadcast(context, "samsung-srm-activation");
        timer.cancel(); // its thread ends after this one task
      }
    }, 90000L);
    // JobScheduler replaces an existing job when another is scheduled with the same id. Returning
    // here keeps the current job and its period instead of resetting them.
    for (JobInfo jobInfo : ((JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
      if (jobInfo.getId() == SYNC_JOB_ID) {
        Timber.d("BrictechNetworkConnectivityJob: JobAlreadyRunning");
        return;
      }
    }
    Timber.d("BrictechNetworkConnectivityJob::scheduleJob");
    ComponentName brictechNetworkConnectivityJob = new ComponentName(context, BrictechNetworkConnectivityJob.class);
    JobInfo.Builder builder = new JobInfo.Builder(SYNC_JOB_ID, brictechNetworkConnectivityJob);
    // 900 000 ms is 15 minutes, the smallest period Android allows for a periodic job.
    builder.setPeriodic(900000L);
    // A persisted job survives a device reboot. This needs the RECEIVE_BOOT_COMPLETED permission.
    builder.setPersisted(true);
    // schedule returns JobScheduler.RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a value of 0 or
    // less means the job was not added.
    int schedulerId = context.getSystemService(JobScheduler.class).schedule(builder.build());
    if (schedulerId <= 0) {
      Timber.d("Unable to schedule BrictechNetworkConnectivityJob service! ");
      Timber.d(String.valueOf(schedulerId));
    }
  }

  @Override
  public boolean onStartJob(final JobParameters jobParameters) {
    // onStartJob is called on the main thread. Returning true tells the system the job stays
    // active until jobFinished is called from this thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        boolean isNetworkRequired = false;
        // The job built by scheduleJob sets no network requirement. This branch is taken only when
        // the id is pending with a job that does have one.
        for (JobInfo jobInfo : ((JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
          if (jobInfo.getId() == SYNC_JOB_ID) {
            Timber.d("BrictechNetworkConnectivityJob Network Requirement %s", jobInfo.getRequiredNetwork());
            if (jobInfo.getRequiredNetwork() != null) {
              isNetworkRequired = true;
            }
          }
        }
        Timber.d("BrictechNetworkConnectivityJob::onStartJob");
        if (isNetworkRequired) {
          LocalBroadcast.sendBroadcast(getApplicationContext(), "handle-reset-sync-schedules");
        } else {
          try {
            BrictechSettings brictechSettings = BrictechSettings.getInstance(getApplicationContext());
            if (brictechSettings.ismBrictechEnabled()) {
              LocalBroadcast.sendBroadcast(getApplicationContext(), "handle-brictech-network-connectivity-job");
            }
          } catch (Exception e) {
            Timber.e("BrictechNetworkConnectivityJob::onStartJob Exception " + e.getMessage());
          }
        }
        // This is reached on every path, because the settings lookup is inside try. false asks for
        // no backoff retry, and the periodic schedule still runs again.
        jobFinished(jobParameters, false);
      }
    }).start();
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters jobParameters) {
    Timber.d("BrictechNetworkConnectivityJob::onStopJob");
    // false means a run stopped early by the system is not rescheduled on its own.
    return false;
  }

  public static void cancelJob(Context context) {
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
    for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
      if (jobInfo.getId() == SYNC_JOB_ID) {
        jobScheduler.cancel(SYNC_JOB_ID);
        Timber.d("Cancelled BrictechNetworkConnectivityJob Job with ID:%s", SYNC_JOB_ID);
      }
    }
  }
}
