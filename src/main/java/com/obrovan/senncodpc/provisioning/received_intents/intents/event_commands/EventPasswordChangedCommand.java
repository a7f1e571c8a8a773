/*
 * On a password-changed event, asks the policies repository from the dependency map to re-check
 * compliance; nothing from the intent or context is used.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventPasswordChangedCommand implements OnReceiveIntentsCommand {
    private final PoliciesRepository mPoliciesRepository;

    public EventPasswordChangedCommand(Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        // A missing POLICY_REPO entry leaves this null, and execute then throws
        // NullPointerException.
        this.mPoliciesRepository =
                (PoliciesRepository) dependencyMap.get(BrictechEnums.DependencyMappings.POLICY_REPO);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_PASSWORD_CHANGED");

        mPoliciesRepository.ensureCompliance();
    }
}
