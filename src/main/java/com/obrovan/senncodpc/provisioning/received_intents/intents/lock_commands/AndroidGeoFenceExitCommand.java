/*
 * Handles a geofence-exit intent. It first turns geofence monitoring back on through the lock
 * service singleton, then logs a timestamped exit activity. The dwell command turns the same
 * monitoring off, so the two commands move one setting in opposite directions.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

public class AndroidGeoFenceExitCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechActivityService mBrictechActivityService;

    public AndroidGeoFenceExitCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        // The lock service is fetched from the context on each run rather than taken from the
        // dependency map.
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);
        brictechLockService.enableBrictechGeofenceMonitoring();
        // Logged after monitoring is enabled, so the record follows the state change.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BRICTECH_ANDROID_GEOFENCE_EXIT, System.currentTimeMillis(), "Android Geofence Exit");
    }
}
