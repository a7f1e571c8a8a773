/*
 * Asks the Android for Work support library to prepare the device's working environment and reacts
 * to its asynchronous result. On success the enrollment repository enrolls the managed account. On
 * failure nothing is enrolled and, 1.5 seconds later, the local broadcast
 * "event-ensure-working-environment" is sent. execute returns before either callback runs, and the
 * repository and support object both come from the dependency map at construction.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.google.android.apps.work.dpcsupport.WorkingEnvironmentCallback;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EventEnsureWorkingEnvironmentCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final EnrollmentRepository mEnrollmentRepository;
    private final AndroidForWorkAccountSupport afwAccountSupport;

    public EventEnsureWorkingEnvironmentCommand(Context context,
                                                Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.mEnrollmentRepository =
                (EnrollmentRepository) dependencyMap.get(BrictechEnums.DependencyMappings.ENROLLMENT_REPO);
        this.afwAccountSupport =
                (AndroidForWorkAccountSupport) dependencyMap.get(BrictechEnums.DependencyMappings.AFW_ACCOUNT_SUPPORT);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_ENSURE_WORKING_ENVIRONMENT");

        // The callback fires later, so code placed after this call cannot depend on the
        // environment being ready.
        afwAccountSupport.ensureWorkingEnvironment(new WorkingEnvironmentCallback() {
            @Override
            public void onSuccess() {
                Timber.d("ensureWorkingEnvironment onSuccess");
                mEnrollmentRepository.enrollAFWAccount();
            }

            @Override
            public void onFailure(WorkingEnvironmentCallback.Error error) {
                Timber.d("ensureWorkingEnvironment onFailure: %s", error);

                // Posting to the main looper runs the broadcast on the main thread, whichever
                // thread delivered onFailure; 1500L is the delay in milliseconds.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcast.sendBroadcast(context, "event-ensure-working-environment");
                    }
                }, 1500L);
            }
        });
    }
}
