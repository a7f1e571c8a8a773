/*
 * Reacts to detected motion by asking the bubble maker service from the dependency map to start
 * its scan through startBubbleMaker.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class MotionDetectedEnableBubbleMakerScanCommand implements OnReceiveIntentsCommand {
    private final BrictechBubbleMakerService bubbleMakerService;

    /**
     * The service is looked up under BUBBLE_MAKER_SERVICE, the same key that the bubble maker
     * enable and temporary disable commands use; a missing entry leaves this field null.
     */
    public MotionDetectedEnableBubbleMakerScanCommand(Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        bubbleMakerService = (BrictechBubbleMakerService) dependencies.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("Motion was detected, attempting to turn on bubble maker scan.");
        bubbleMakerService.startBubbleMaker();
    }
}
