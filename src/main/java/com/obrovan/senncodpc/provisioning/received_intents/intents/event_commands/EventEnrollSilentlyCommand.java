/*
 * Runs the silent-enrollment step when its event arrives. The admin extras carried by the intent
 * go to EnrollmentRepository.enrollSilently, then a provision-complete activity is recorded with
 * the current time, and finally the app's launcher visibility is set from BrictechSettings. The
 * repository and service references are looked up once from the shared dependency map at
 * construction and reused by execute.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventEnrollSilentlyCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;
    private final EnrollmentRepository mEnrollmentRepository;
    private final BrictechActivityService mBrictechActivityService;
    private final PoliciesRepository mPoliciesRepository;

    /**
     * A key absent from the map yields null here and fails only when execute uses that field; an
     * entry of the wrong type throws ClassCastException right away.
     */
    public EventEnrollSilentlyCommand(Context context,
                                      Intent intent,
                                      Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.intent = intent;
        this.mEnrollmentRepository =
                (EnrollmentRepository) dependencyMap.get(BrictechEnums.DependencyMappings.ENROLLMENT_REPO);
        this.mBrictechActivityService =
                (BrictechActivityService) dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.mPoliciesRepository =
                (PoliciesRepository) dependencyMap.get(BrictechEnums.DependencyMappings.POLICY_REPO);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_ENROLL_SILENTLY");

        // Null when the intent has no "extras" entry; it is passed on to enrollSilently unchecked.
        PersistableBundle adminExtras =
                intent.getParcelableExtra("extras");

        this.mEnrollmentRepository.enrollSilently(adminExtras);

        this.mBrictechActivityService.registerBrictechActivity(
                BrictechEnums.BrictechActivities.BricTech_ProvisionComplete, System.currentTimeMillis());

        this.mPoliciesRepository.hideDpcinLauncher(
                BrictechSettings.getInstance(context).isDpcHidden());
    }
}
