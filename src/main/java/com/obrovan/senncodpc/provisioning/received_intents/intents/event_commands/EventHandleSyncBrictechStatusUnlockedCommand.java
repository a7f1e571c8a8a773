/*
 * Handles an unlock event. The Brictech status sync runs first with false as the final flag, then
 * a device-unlocked activity is recorded with the current time. When the intent carries an
 * "extras" PersistableBundle, its "brictechLockType" value is attached to the activity; this is
 * the same key the locked command reads. Otherwise the overload without a type is used.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechStatusService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

    public class EventHandleSyncBrictechStatusUnlockedCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;
    private final ObrovanEMMService mObrovanEMMService;
    private final BrictechActivityService mBrictechActivityService;
    private final PoliciesRepository mPoliciesRepository;

    public EventHandleSyncBrictechStatusUnlockedCommand(Context context,
                                                        Intent intent,
                                                        Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.intent = intent;
        // Missing entries become null. The activity service is dereferenced directly in execute,
        // so its entry must be present.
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

        BrictechStatusService.handleSyncBrictechStatus(context,
                mObrovanEMMService,
                mBrictechActivityService,
                mPoliciesRepository,
                false);

        // Read after the sync returns, so the recorded time follows the sync rather than the
        // event's arrival.
        PersistableBundle adminExtras =
                intent.getParcelableExtra("extras");

        if (adminExtras != null) {
            // Null if the bundle has no "brictechLockType" entry; the typed overload is then
            // called with null.
            String unlockType = adminExtras.getString("brictechLockType");
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_DeviceUnlocked, System.currentTimeMillis(), unlockType);
        } else {
            // Two-argument overload: no type is recorded when the intent has no bundle.
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_DeviceUnlocked, System.currentTimeMillis());
        }
    }
}
