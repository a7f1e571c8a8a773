/*
 * Checks network status when the connectivity job's event arrives. It passes the context and the
 * activity service from the dependency map to BrictechWifiService.handleBrictechWifiStatus, with
 * false as the third argument.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechWifiService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventHandleBrictechNetworkConnectivityJobCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final BrictechActivityService mBrictechActivityService;

    public EventHandleBrictechNetworkConnectivityJobCommand(Context context,
                                                            Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        // Only the BRICTECH_ACTIVITY_SERVICE entry is read; if it is absent, null is what reaches
        // the Wi-Fi status handler.
        this.mBrictechActivityService =
                (BrictechActivityService) dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_HANDLE_BRICTECH_NETWORK_CONNECTIVITY_JOB");

        Timber.d("Check Network Status");
        BrictechWifiService.handleBrictechWifiStatus(context, mBrictechActivityService, false);
    }
}
