/*
 * Turns off kiosk mode through DisableKioskLock on the lock service singleton. The long toast is
 * shown before that call, so it appears even if the call fails.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmKioskLockDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    public EmmKioskLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Toast.makeText(context, "Kiosk Mode Disabled ", Toast.LENGTH_LONG).show();
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Timber.d("EMM_KIOSK_LOCK_DISABLE");
        // The kiosk enable command makes this same call first, before it applies new settings.
        lockManager.DisableKioskLock();
    }
}
