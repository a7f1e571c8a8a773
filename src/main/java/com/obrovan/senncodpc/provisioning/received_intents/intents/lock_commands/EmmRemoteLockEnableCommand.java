/*
 * Turns on the remote lock by passing the PersistableBundle under the intent's "extras" key to
 * EnableRemoteLock on the lock service singleton. Unlike the geofence, kiosk and power loss enable
 * commands, it shows no toast.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmRemoteLockEnableCommand implements OnReceiveIntentsCommand {
    private final Intent intent;
    private final Context context;

    public EmmRemoteLockEnableCommand(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void execute() {
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Timber.d("EMM_REMOTE_LOCK_ENABLE");
        // A missing "extras" entry gives null, which is passed on unchecked.
        PersistableBundle extras = intent.getParcelableExtra("extras");
        lockManager.EnableRemoteLock(extras);
    }
}
