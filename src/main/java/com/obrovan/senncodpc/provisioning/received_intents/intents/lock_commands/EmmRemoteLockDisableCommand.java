/*
 * Turns off the remote lock through DisableRemoteLock on the lock service singleton, and shows the
 * long toast first.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmRemoteLockDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    /**
     * Only the Context is kept, because this command carries no settings.
     */
    public EmmRemoteLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Toast.makeText(context, "Remote Lock Disabled ", Toast.LENGTH_LONG).show();
        Timber.d("EMM_REMOTE_LOCK_DISABLE");
        lockManager.DisableRemoteLock();
    }
}
