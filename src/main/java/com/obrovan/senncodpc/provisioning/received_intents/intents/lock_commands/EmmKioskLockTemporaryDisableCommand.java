/*
 * Shows a kiosk message 30 seconds after the command runs. execute only logs and arms the timer;
 * the lock service's TriggerKioskMessage is called later, on the timer's background thread.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class EmmKioskLockTemporaryDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;
    /**
     * Each command instance creates its own Timer, and with it a background thread that runs the
     * task and then ends.
     */
    private final Timer mKioskLockTimer = new Timer();

    public EmmKioskLockTemporaryDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EMM_KIOSK_LOCK_DISABLE");

        BrictechLockService KioskLockManager = BrictechLockService.getInstance(context);
        // The delay is in milliseconds, so 30000 is 30 seconds. The task cancels its own Timer
        // after it runs, so each instance must run execute at most once: a later schedule on a
        // cancelled Timer throws IllegalStateException.
        mKioskLockTimer.schedule(new TimerTask() {
            public void run() {
                KioskLockManager.TriggerKioskMessage();
                mKioskLockTimer.cancel();
            }
        }, 30000);
    }
}
