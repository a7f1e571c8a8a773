/*
 * Runs a Brictech status sync when its event arrives. It passes the context, EMM service, activity
 * service and policies repository to BrictechStatusService.handleSyncBrictechStatus with true as
 * the final flag. The locked and unlocked commands call the same method with false and then record
 * a lock activity, which this command does not.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechStatusService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventHandleSyncBrictechStatusCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final ObrovanEMMService mObrovanEMMService;
    private final BrictechActivityService mBrictechActivityService;
    private final PoliciesRepository mPoliciesRepository;

    public EventHandleSyncBrictechStatusCommand(Context context,
                                                Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        // The three lookups run once here; a missing entry stores null, which is passed on
        // unchanged to the status handler.
        this.mObrovanEMMService =
                (ObrovanEMMService) dependencyMap.get(BrictechEnums.DependencyMappings.OBROVAN_EMM_SERVICE);
        this.mBrictechActivityService =
                (BrictechActivityService) dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.mPoliciesRepository =
                (PoliciesRepository) dependencyMap.get(BrictechEnums.DependencyMappings.POLICY_REPO);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_HANDLE_SYNC_BRICTECH_STATUS");

        // Any exception thrown inside the handler propagates out of execute, since nothing here
        // catches it.
        BrictechStatusService.handleSyncBrictechStatus(context,
                mObrovanEMMService,
                mBrictechActivityService,
                mPoliciesRepository,
                true);
    }
}
