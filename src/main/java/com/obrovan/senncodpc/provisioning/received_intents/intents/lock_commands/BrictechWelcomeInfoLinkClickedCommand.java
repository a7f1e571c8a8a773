/*
 * Logs a debug line and records a timestamped activity saying the welcome message's information
 * link was clicked, with no description text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechWelcomeInfoLinkClickedCommand implements OnReceiveIntentsCommand {

    private final BrictechActivityService mBrictechActivityService;

    public BrictechWelcomeInfoLinkClickedCommand(Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_WELCOME_INFORMATION_lINK_CLICKED");
        // Stored with the current time at execution; the intent carries no further data into the
        // record.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_WelcomeInformationUrl, System.currentTimeMillis());
    }
}
