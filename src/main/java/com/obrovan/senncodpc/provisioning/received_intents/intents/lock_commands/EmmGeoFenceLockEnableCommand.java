/*
 * Turns on the geofence lock. The PersistableBundle under the intent's "extras" key goes to
 * enableGeoFenceLock on the lock service singleton, and a long toast follows once that call
 * returns.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmGeoFenceLockEnableCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;

    public EmmGeoFenceLockEnableCommand(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Timber.d("EMM_GEO_FENCE_LOCK_ENABLE");
        // getParcelableExtra gives null when the intent has no "extras" entry, and that null is
        // passed on unchecked.
        PersistableBundle extras = intent.getParcelableExtra("extras");
        lockManager.enableGeoFenceLock(extras);
        Toast.makeText(context, "BricTECH Geo Fence Updated", Toast.LENGTH_LONG).show();
    }
}
