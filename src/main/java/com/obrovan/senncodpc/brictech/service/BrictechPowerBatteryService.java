/*
 * Wraps a BrictechPowerStateMachine. It forwards power connected and disconnected intents to it,
 * answers isPowered from it, and polls it while monitoring is on. beginMonitoringBatteryState
 * starts a Timer whose ticks post a Runnable to a Handler, so handleCurrentPowerState runs on the
 * Handler's thread. endMonitoringBatteryState cancels the timer.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.os.Handler;

import com.obrovan.senncodpc.brictech.model.BrictechPowerStateMachine;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BrictechPowerBatteryService {

  private boolean mBatteryServiceRunning;
  private final Context mContext;
  private Timer mTimer1;

  private BrictechPowerStateMachine powerStateMachine;

  @Inject
  BrictechActivityService mBrictechActivityService;

  /**
   * Creates an instance.
   */
  @Inject
  public BrictechPowerBatteryService(Context context) {
    mContext = context;
    mBatteryServiceRunning = false;
    // One state machine per service, shared by the polling runnable and the intent and query
    // methods.
    powerStateMachine = new BrictechPowerStateMachine(context);
  }

  // Create a Handler instance
  final Handler myHandler = new Handler();

  // Define the code block to be executed
  final Runnable checkBatteryStateRunnable = new Runnable() {
    @Override
    public void run()
    {
      powerStateMachine.handleCurrentPowerState();
    }
  };

  public void beginMonitoringBatteryState() {

    // mBatteryServiceRunning is not checked here. Each call stores a new Timer in mTimer1, and end
    // cancels only the one stored last.
    mTimer1 = new Timer();
    mTimer1.schedule(new TimerTask() {
      @Override
      public void run()
      {
        checkBatteryState();
      }
    },2000, 100);
    mBatteryServiceRunning = true;
  }

  public void endMonitoringBatteryState() {

     // The null check lets end run before begin, or run twice, and still reset the flag.
     if ( mTimer1 != null )
      mTimer1.cancel();
     mTimer1 = null;
     mBatteryServiceRunning = false;
  }

  public void actionPowerConnectedIntent() {
    powerStateMachine.powerConnectedIntentReceived();
  }

  public void actionPowerDisconnectedIntent() {
    powerStateMachine.powerDisconnectedIntentReceived();
  }

  public boolean isPowered() {
    return powerStateMachine.isPowered();
  }

  private void checkBatteryState() {
    myHandler.post(checkBatteryStateRunnable);
  }

}
