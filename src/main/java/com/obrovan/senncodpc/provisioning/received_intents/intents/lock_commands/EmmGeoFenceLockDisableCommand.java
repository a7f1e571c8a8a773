/*
 * Turns off the geofence lock through the lock service singleton. The long toast is shown first,
 * so it appears even if disableGeoFenceLock then throws.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmGeoFenceLockDisableCommand implements OnReceiveIntentsCommand {
    private final Context context;

    /**
     * Needs only a Context, which is used both for the toast and to get the lock service.
     */
    public EmmGeoFenceLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Toast.makeText(context, "GeoFence Lock Disabled ", Toast.LENGTH_LONG).show();
        BrictechLockService lockManager = BrictechLockService.getInstance(context);
        Timber.d("EMM_GEO_FENCE_LOCK_DISABLE");
        lockManager.disableGeoFenceLock();
    }
}
