/*
 * Asks the activity service to send the device details and logs any exception as an error, so
 * execute never throws.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.mpc_commands;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class SendMPCDeviceDetailsCommand implements OnReceiveIntentsCommand {

    // Dependencies
    private final BrictechActivityService mBrictechActivityService;

    /**
     * The service is read from the map once under BRICTECH_ACTIVITY_SERVICE and cast; execute
     * relies on it being present.
     */
    public SendMPCDeviceDetailsCommand(Map<BrictechEnums.DependencyMappings, Object> dependencyMap){
        // Dependencies
        mBrictechActivityService = (BrictechActivityService)dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try {
            // Any failure in sending is only logged here and is not recorded as an activity.
            mBrictechActivityService.sendDaisyDeviceDetail();
        } catch (Exception e) {
            Timber.e("MPC_GET_DEVICE_DATA exception: %s", e.toString());
        }
    }
}
