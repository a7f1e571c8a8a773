/*
 * Runs the periodic sync job. DPCUtil.handleSyncJob works with the enrollment and policies
 * repositories, then the app's launcher visibility is reapplied from BrictechSettings, and last
 * the local broadcast "clear_demo_data" is sent.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;

import com.obrovan.senncodpc.base.util.DPCUtil;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventHandleSyncJobCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final EnrollmentRepository mEnrollmentRepository;
    private final PoliciesRepository mPoliciesRepository;

    public EventHandleSyncJobCommand(Context context,
                                     Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.mEnrollmentRepository =
                (EnrollmentRepository) dependencyMap.get(BrictechEnums.DependencyMappings.ENROLLMENT_REPO);
        this.mPoliciesRepository =
                (PoliciesRepository) dependencyMap.get(BrictechEnums.DependencyMappings.POLICY_REPO);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_HANDLE_SYNC_JOB");

        DPCUtil.handleSyncJob(mEnrollmentRepository, mPoliciesRepository);

        // Reapplied on every sync handled here, so a change to the hidden setting takes effect at
        // the next sync without a new enrollment.
        mPoliciesRepository.hideDpcinLauncher(
                BrictechSettings.getInstance(context).isDpcHidden());

        // Sent only after the two earlier calls have returned; if either of them throws, no
        // broadcast is sent.
        LocalBroadcast.sendBroadcast(context, "clear_demo_data");
    }
}
