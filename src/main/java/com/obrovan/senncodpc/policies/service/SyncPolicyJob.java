/*
 * Runs a periodic, persisted EMM check-in through JobScheduler, with an interval randomised
 * between the configured frequency and twice that. scheduleJob registers the job only when none
 * with the same ID is pending. A settings change therefore takes effect only after cancelJob
 * removes the old job. Each run works on a background thread and sends the local broadcast
 * "handle-sync-job" only when BrictechSettings reports the feature enabled. It then calls
 * jobFinished.
 */
package com.obrovan.senncodpc.policies.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.TimeHelperUtils;

import timber.log.Timber;

public class SyncPolicyJob extends JobService {

  /**
   * scheduleJob, onStartJob and cancelJob all find the job by this single ID, so they always act
   * on the same job.
   */
  private static final int SYNC_JOB_ID = 1440701;

  public static final TimeHelperUtils timeHelper = new TimeHelperUtils();

  public static void scheduleJob(Context context) {
        /*
        EMM Check-in job, to be initiated only if there is no other job running with mentioned ID.
         */
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
    for (JobInfo job : jobScheduler.getAllPendingJobs()) {
      if (job.getId() == SYNC_JOB_ID) {
        // A pending job is left untouched, and it keeps its original interval even if the settings
        // have changed since.
        Timber.d("SyncPolicyJob: JobAlreadyRunning, job frequency mins: %s", timeHelper.millisToMin(job.getIntervalMillis()));
        return;
      }
    }
    // Stays at 30 when reading BrictechSettings throws, because the catch below leaves both
    // defaults in place.
    int frequencyMinutes = 30;

    boolean isEmmCheckinHours = false;
    try {
      frequencyMinutes = BrictechSettings.getInstance(context).getEmmCheckinFrequency();
      isEmmCheckinHours = BrictechSettings.getInstance(context).isEmmCheckinHours();
    } catch (Exception ignored) { }
    if (isEmmCheckinHours) { // Convert hours to mins
      // The setting can be stored in hours. For example, a frequency of 2 with the hours flag set
      // becomes 120 minutes.
      frequencyMinutes *= 60;
    }
    Timber.d("SyncPolicyJob::scheduleJob Frequency " + frequencyMinutes);
    ComponentName componentName = new ComponentName(context,
        SyncPolicyJob.class);
    JobInfo.Builder builder = new JobInfo.Builder(SYNC_JOB_ID, componentName);

    // Make a random value between frequencyMinutes and frequencyMinutes*2 for the position of next job.
    long syncPolicyIntervalInMillis = timeHelper.minToMillis(frequencyMinutes);
    Timber.d("Generating Random value for EMM Check-in");
    // Bounds the interval by the base value and its double. For example, 30 minutes gives
    // 1,800,000 and 3,600,000 ms, which spreads check-ins across devices.
    syncPolicyIntervalInMillis = timeHelper.getRandomLongInRange(syncPolicyIntervalInMillis, 2 * syncPolicyIntervalInMillis);

    Timber.d("Random emm sync policy interval in mins: %s", timeHelper.millisToMin(syncPolicyIntervalInMillis));
    builder.setPeriodic(syncPolicyIntervalInMillis);
    builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
    // A persisted job survives a reboot, and the platform requires the RECEIVE_BOOT_COMPLETED
    // permission for this.
    builder.setPersisted(true);
    JobInfo jobInfo = builder.build();
    context.getSystemService(JobScheduler.class).schedule(jobInfo);
  }

  @Override
  public boolean onStartJob(final JobParameters params) {

    // The work runs off the main thread because onStartJob is called on it. Returning true below
    // tells the scheduler that the job is still running until jobFinished is called.
    new Thread(new Runnable() {
      @Override
      public void run() {
        Timber.d("SyncJobPolicy::onHandleWork");
        if (BrictechSettings.getInstance(getApplicationContext()).ismBrictechEnabled()) {
          // Print the next EMM Checkin job info (if scheduled later)
          JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
          for (JobInfo job : jobScheduler.getAllPendingJobs()) {
            if (job.getId() == SYNC_JOB_ID) {
              Timber.d("EMM Check-in running,  job frequency mins: %s", timeHelper.millisToMin(job.getIntervalMillis()));
            }
          }
          LocalBroadcast.sendBroadcast(getApplicationContext(), "handle-sync-job");
        }
        // Runs whether or not the broadcast was sent. Passing false asks for no retry of this run,
        // but the periodic schedule still fires again.
        jobFinished(params, /* wantsReschedule? */false);
      }
    }).start();

    return true;
  }

  @Override
  public void onNetworkChanged(JobParameters params) {
    Timber.d("SyncJobPolicy::onNetworkChanged" + params.getNetwork());
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    Timber.d("SyncJobPolicy::onStopJob");
    // Returning false means a run stopped by the system is not retried early, so it waits for the
    // next period.
    return false;
  }

  public static void cancelJob(Context context) {
    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
    // cancel is called only when a matching job is pending. With no such job, the method does
    // nothing.
    for (JobInfo job : jobScheduler.getAllPendingJobs()) {
      if (job.getId() == SYNC_JOB_ID) {
        jobScheduler.cancel(SYNC_JOB_ID);
        Timber.d("Cancelled EMM Check-in Job with ID:%s", SYNC_JOB_ID);
      }
    }
  }


}
