/*
 * Logs a debug line and records a timestamped activity saying the welcome message was closed, with
 * no description text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechWelcomeClosedClickedCommand implements OnReceiveIntentsCommand {

    private final BrictechActivityService mBrictechActivityService;

    public BrictechWelcomeClosedClickedCommand(Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_WELCOME_CLOSED_CLICKED");
        // Only the activity type and the current time are stored for this event.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_WelcomeMessageClosed, System.currentTimeMillis());
    }
}
