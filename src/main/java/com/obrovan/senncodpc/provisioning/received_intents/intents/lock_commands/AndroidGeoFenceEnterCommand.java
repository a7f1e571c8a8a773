/*
 * Handles a geofence-enter intent by recording a timestamped activity entry through the activity
 * service taken from the shared dependency map; nothing else changes.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

public class AndroidGeoFenceEnterCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechActivityService mBrictechActivityService;

    public AndroidGeoFenceEnterCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        // Looks up the activity service by key and casts it, so the map must hold that entry
        // before the command is built.
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        // The timestamp is taken when execute runs, not when the intent was sent.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BRICTECH_ANDROID_GEOFENCE_ENTER, System.currentTimeMillis(), "Android Geofence Enter");
    }
}
