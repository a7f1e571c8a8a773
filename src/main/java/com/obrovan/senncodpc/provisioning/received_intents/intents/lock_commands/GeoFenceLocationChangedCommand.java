/*
 * Asks the lock service singleton to run a geofence check with the PersistableBundle under the
 * intent's "extras" key.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class GeoFenceLocationChangedCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;

    public GeoFenceLocationChangedCommand(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        PersistableBundle extras = intent.getParcelableExtra("extras");
        try {
            // Any exception from getInstance or from the check is caught and only logged at debug
            // level, so a failed check never reaches whoever runs the command.
            BrictechLockService.getInstance(context).triggerGeoFenceCheck(extras);
        } catch (Exception e) {
            Timber.d("TriggerGeoFenceCheck %s", e.toString());
        }
    }
}
