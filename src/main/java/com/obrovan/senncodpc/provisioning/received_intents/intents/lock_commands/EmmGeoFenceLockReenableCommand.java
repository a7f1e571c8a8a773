/*
 * Rebuilds the geofence through the lock service singleton by passing the Context again to
 * rebuildGeoFence, then shows a long toast. Unlike the geofence enable command, it takes no intent
 * and passes no settings bundle.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmGeoFenceLockReenableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    public EmmGeoFenceLockReenableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EMM_GEO_FENCE_LOCK_REENABLE");
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        lockManager.rebuildGeoFence(context);
        Toast.makeText(context, "BricTECH Geo Fence ReEnabled", Toast.LENGTH_LONG).show();
    }
}
