/*
 * Reacts to a power-connected intent, but acts only if the battery service confirms the device is
 * powered when execute runs. In that case it logs a power-change activity tagged with the connect
 * action, then calls the lock service singleton's power-connected handling. Otherwise it records
 * nothing.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechPowerConnectedCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechActivityService mBrictechActivityService;
    private final BrictechPowerBatteryService mBrictechPowerBatteryService;

    public BrictechPowerConnectedCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.mBrictechPowerBatteryService = (BrictechPowerBatteryService) dependenciesMap.get(BrictechEnums.DependencyMappings.POWER_BATTERY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_POWER_CONNECTED");
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);
        // The intent alone does not decide; if the live reading says no power, both the log entry
        // and the lock trigger are skipped.
        if (mBrictechPowerBatteryService.isPowered()) {
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_PowerChange, System.currentTimeMillis(), "ACTION_POWER_CONNECTED");
            // Called after the activity is registered, so the record comes before the lock
            // handling.
            brictechLockService.TriggerPowerConnected();
        }
    }

}
