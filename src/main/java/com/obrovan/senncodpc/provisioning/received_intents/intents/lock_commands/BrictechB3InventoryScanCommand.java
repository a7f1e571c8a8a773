/*
 * Starts a beacon inventory scan when its intent arrives. It passes the work to the beacon scan
 * service from the dependency map, which does all scanning and reporting.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechFeasyBeaconService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechB3InventoryScanCommand implements OnReceiveIntentsCommand {

    private final BrictechFeasyBeaconService brictechFeasyBeaconService;

    public BrictechB3InventoryScanCommand(Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        // Read under the beacon scan key, not the activity service key, so that entry must be
        // registered before construction.
        this.brictechFeasyBeaconService = (BrictechFeasyBeaconService) dependenciesMap.get(BrictechEnums.DependencyMappings.FEASY_BEACON_SCAN_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("B3_INVENTORY_SCAN_EXECUTING");
        brictechFeasyBeaconService.scanAndReport();
    }
}
