/*
 * Applies kiosk mode settings. It first turns off any current kiosk lock, then turns it on again
 * with the PersistableBundle under the intent's "extras" key, and shows a long toast once both
 * calls return.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmKioskLockEnableCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;

    public EmmKioskLockEnableCommand(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        // Calling DisableKioskLock first means EnableKioskLock runs only after the disable call
        // has returned, even when kiosk mode was never on.
        lockManager.DisableKioskLock();
        Timber.d("Admin Service EMM_KIOSK_LOCK_ENABLE");
        PersistableBundle extras = intent.getParcelableExtra("extras");
        lockManager.EnableKioskLock(extras);
        Toast.makeText(context, "BricTECH Kiosk Mode Updated", Toast.LENGTH_LONG).show();
    }
}
