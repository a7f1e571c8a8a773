/*
 * Handles a geofence-dwell intent. It switches geofence monitoring off through the lock service
 * singleton and records a timestamped dwell activity. Because the exit command switches monitoring
 * back on, whichever of the two ran last decides whether monitoring is active.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

public class AndroidGeofenceDwellCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechActivityService mBrictechActivityService;

    public AndroidGeofenceDwellCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        // The activity service must be present in the map under this key for execute to work.
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);
        brictechLockService.disableBrictechGeofenceMonitoring();
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BRICTECH_ANDROID_GEOFENCE_DWELL, System.currentTimeMillis(), "Android Geofence Dwell");
    }

}
