/*
 * Records a geofence enter event. execute reads an optional "diagnosticData" string from the
 * intent's "extras" bundle. It then registers a BricTech_GeofenceEnter activity with the activity
 * service, stamped with the current wall-clock time in milliseconds. The activity service comes
 * from the caller's dependency map under BRICTECH_ACTIVITY_SERVICE.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class GeoFenceTransitionEnterCommand implements OnReceiveIntentsCommand {
    private final BrictechActivityService mBrictechActivityService;
    private final Context context;
    private final Intent intent;

    public GeoFenceTransitionEnterCommand(Context context, Intent intent, Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        this.context = context;
        this.intent = intent;
        mBrictechActivityService = (BrictechActivityService) dependencies.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {

        try {
            PersistableBundle extras = intent.getParcelableExtra("extras");
            // Falls back to "No Diagnostics" both when the bundle is null and when the bundle
            // lacks the key.
            String diagnosticData = extras != null ? extras.getString("diagnosticData", "No Diagnostics") : "No Diagnostics";

            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_GeofenceEnter,
                    System.currentTimeMillis(), diagnosticData);

        } catch (Exception ex) {
            // Any failure here, including a null activity service from a missing map entry, is
            // logged at error level and goes no further.
            Timber.e("ANDROID_GEOFENCE_TRANSITION_ENTER exception: %s", ex.toString());
        }

    }
}
