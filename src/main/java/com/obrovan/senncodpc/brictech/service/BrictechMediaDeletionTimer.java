/*
 * Sends a local "clear_demo_data" broadcast on a repeating schedule. beginMediaDeletionTimer
 * starts a Timer whose ticks post a Runnable to a Handler, so the broadcast is sent on the
 * Handler's thread rather than the timer thread. Calling begin while a timer is running cancels
 * that timer first, and endMediaDeletionTimer cancels it and clears the running flag. The injected
 * repository and activity service are not read here.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.os.Handler;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class BrictechMediaDeletionTimer {

  private boolean mBrictechMediaDeletionTimerRunning;
  private Timer mBrictechMediaDeletionTimer;
  private final Context mContext;

  @Inject
  DemoModeRepository mDemoModeRepository;

  @Inject
  BrictechActivityService mBrictechActivityService;

  /**
   * Creates an instance.
   */
  @Inject
  public BrictechMediaDeletionTimer(Context context) {
    mContext = context;
    mBrictechMediaDeletionTimerRunning = false;
  }

  // Create a Handler instance
  final Handler mBrictechMediaDeletionTimerHandler = new Handler();

  // Define the code block to be executed
  final Runnable checkMediaDeletionRunnable = new Runnable() {
    @Override
    public void run()
    {
      LocalBroadcast.sendBroadcast(mContext, "clear_demo_data");
    }
  };

  public void beginMediaDeletionTimer() {
    Timber.d("SyncJob ** beginMediaDeletionTimer begin :" +  System.currentTimeMillis());
    // Because of this check, a repeated begin leaves only one timer ticking.
    if ( mBrictechMediaDeletionTimerRunning ) {
      endMediaDeletionTimer();
    }
    mBrictechMediaDeletionTimer = new Timer();
    mBrictechMediaDeletionTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run()
      {
        checkMediaDeletion();
      }
    },60000, 60000 * 5);
    mBrictechMediaDeletionTimerRunning = true;
  }

  public void endMediaDeletionTimer() {
    Timber.d("SyncJob ** beginMediaDeletionTimer end :" + System.currentTimeMillis());
    // Also works when no timer was ever started: cancel is skipped and the flag is still reset.
    if ( mBrictechMediaDeletionTimer != null )
      mBrictechMediaDeletionTimer.cancel();
    mBrictechMediaDeletionTimer = null;
    mBrictechMediaDeletionTimerRunning = false;
  }

  private void checkMediaDeletion() {
    mBrictechMediaDeletionTimerHandler.post(checkMediaDeletionRunnable);
  }

}
