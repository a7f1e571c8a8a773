/*
 * Turns on the power loss lock by passing the PersistableBundle under the intent's "extras" key to
 * EnablePowerLossLock on the lock service singleton, then shows a long toast.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmPowerLossLockEnableCommand implements OnReceiveIntentsCommand {
    private final Intent intent;
    private final Context context;

    public EmmPowerLossLockEnableCommand(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void execute() {
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Timber.d("EMM_POWER_LOSS_LOCK_ENABLE");
        // A missing "extras" entry gives null here, which goes to EnablePowerLossLock unchanged;
        // the toast appears only if that call returns normally.
        PersistableBundle extras = intent.getParcelableExtra("extras");
        lockManager.EnablePowerLossLock(extras);
        Toast.makeText(context, "BricTECH Power Loss Updated", Toast.LENGTH_LONG).show();
    }
}
