/*
 * Handles a lock event. It first runs the Brictech status sync with false as the final flag, then
 * records a device-locked activity stamped with the current time. The lock type is taken from the
 * intent's "extras" PersistableBundle when present, so the activity is registered through one of
 * two overloads depending on whether that bundle exists. The activity service serves both the sync
 * and the recording step.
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

    public class EventHandleSyncBrictechStatusLockedCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;
    private final BrictechActivityService mBrictechActivityService;
    private final ObrovanEMMService mObrovanEMMService;
    private final PoliciesRepository mPoliciesRepository;

    public EventHandleSyncBrictechStatusLockedCommand(Context context,
                                                      Intent intent,
                                                      Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.intent = intent;
        this.mBrictechActivityService =
                (BrictechActivityService) dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.mObrovanEMMService =
                (ObrovanEMMService) dependencyMap.get(BrictechEnums.DependencyMappings.OBROVAN_EMM_SERVICE);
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

        // Read only after the sync call returns, so the timestamp below is taken after the sync
        // rather than when the event arrived.
        PersistableBundle adminExtras =
                intent.getParcelableExtra("extras");

        if (adminExtras != null) {
            // getString returns null when the bundle lacks "brictechLockType", so the
            // three-argument overload can still receive a null type.
            String lockType = adminExtras.getString("brictechLockType");
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_DeviceLocked, System.currentTimeMillis(), lockType);
        } else {
            // Without a bundle the two-argument overload is used, and no lock type is recorded.
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_DeviceLocked, System.currentTimeMillis());
        }
    }
}
