/*
 * Logs a debug line and records that the ACP acceptance event arrived, stamped with the current
 * time. Unlike the geofence commands, it passes no description text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechACPAcceptanceCommand implements OnReceiveIntentsCommand {

    private final BrictechActivityService mBrictechActivityService;

    public BrictechACPAcceptanceCommand(Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        // The only dependency is the activity service; a missing map entry leaves this field null.
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_ACP_ACCEPTANCE");
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_AcpAcceptance, System.currentTimeMillis());
    }
}
