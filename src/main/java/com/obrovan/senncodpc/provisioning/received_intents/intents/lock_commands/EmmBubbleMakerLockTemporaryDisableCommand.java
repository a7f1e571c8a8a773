/*
 * Handles the bubble maker temporary disable command by calling endBubbleMaker on the bubble maker
 * service from the caller's dependency map; it reads no context and no intent data.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EmmBubbleMakerLockTemporaryDisableCommand implements OnReceiveIntentsCommand {
    private final BrictechBubbleMakerService mBrictechBubbleMakerService;

    /**
     * If the map has no BUBBLE_MAKER_SERVICE entry, the field stays null and execute throws a
     * NullPointerException.
     */
    public EmmBubbleMakerLockTemporaryDisableCommand(Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        mBrictechBubbleMakerService = (BrictechBubbleMakerService) dependencies.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EMM_BUBBLE_MAKER_LOCK_DISABLE");
        mBrictechBubbleMakerService.endBubbleMaker();
    }
}
