/*
 * Turns off the welcome lock through DisableWelcomeLock on the lock service singleton, after
 * showing a long toast.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmWelcomeLockDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    /**
     * The Context is used both to get the lock service and to show the toast.
     */
    public EmmWelcomeLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EMM_WELCOME_LOCK_DISABLE");
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Toast.makeText(context, "BricTECH Welcome Message Disabled", Toast.LENGTH_LONG).show();
        lockManager.DisableWelcomeLock();
    }
}
