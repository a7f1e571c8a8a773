/*
 * Turns on the welcome lock by passing the PersistableBundle under the intent's "extras" key to
 * EnableWelcomeLock on the lock service singleton. It shows no toast and keeps no local reference
 * to the service; a missing "extras" entry is passed on as null.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmWelcomeLockEnableCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;

    public EmmWelcomeLockEnableCommand(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        Timber.d("EMM_WELCOME_LOCK_ENABLE");
        PersistableBundle extras = intent.getParcelableExtra("extras");
        BrictechLockService.getInstance(context).EnableWelcomeLock(extras);
    }
}
