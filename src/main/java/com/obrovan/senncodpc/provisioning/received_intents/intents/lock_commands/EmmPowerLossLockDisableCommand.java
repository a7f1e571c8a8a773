/*
 * Turns off the power loss lock through the lock service singleton. The long toast comes before
 * DisablePowerLossLock, so it appears whether or not that call succeeds.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmPowerLossLockDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    public EmmPowerLossLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EMM_POWER_LOSS_LOCK_DISABLE");
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Toast.makeText(context, "BricTECH Power Loss Disabled", Toast.LENGTH_LONG).show();
        lockManager.DisablePowerLossLock();
    }
}
