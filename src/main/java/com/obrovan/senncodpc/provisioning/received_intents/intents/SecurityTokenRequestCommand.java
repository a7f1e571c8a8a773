/*
 * Logs the request and records a security-token-request activity, stamped with the current
 * wall-clock time, through BrictechActivityService; nothing else happens here.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class SecurityTokenRequestCommand implements OnReceiveIntentsCommand {

    private final BrictechActivityService mBrictechActivityService;

    public SecurityTokenRequestCommand(Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        // There is no null check. If the map has no BRICTECH_ACTIVITY_SERVICE entry, execute
        // throws a NullPointerException because it has no try/catch.
        this.mBrictechActivityService = (BrictechActivityService) dependencyMappings.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("AWS_REQUEST_TOKEN");
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_SecurityTokenRequest,
                System.currentTimeMillis());
    }
}
