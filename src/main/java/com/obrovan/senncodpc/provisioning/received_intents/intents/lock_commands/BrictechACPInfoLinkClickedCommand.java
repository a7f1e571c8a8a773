/*
 * Logs a debug line and records a timestamped activity saying the ACP information link was
 * clicked, with no description text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechACPInfoLinkClickedCommand implements OnReceiveIntentsCommand {

    private final BrictechActivityService mBrictechActivityService;

    public BrictechACPInfoLinkClickedCommand(Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_ACP_INFORMATION_lINK_CLICKED");
        // The recorded activity carries only its type and time; the click itself gives nothing
        // further to store.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_AcpInformationUrl, System.currentTimeMillis());
    }
}
