/*
 * Checks Google Play for a newer version of this app. When one is available, it either triggers
 * PrivateApplicationsRepository.syncDpcApplication or, if settings mark the DPC download as
 * unauthorized, records a heartbeat activity describing the device. The lookup is asynchronous:
 * execute returns at once, the success listener runs later, and the chosen branch runs on a new
 * background thread. Only a successful lookup is handled; on failure nothing runs.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import static com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class UpdateDpcApkCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final PrivateApplicationsRepository privateApplicationsRepository;
    private final BrictechActivityService brictechActivityService;

    public UpdateDpcApkCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        this.context = context;

        this.brictechActivityService = (BrictechActivityService) dependencyMappings.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.privateApplicationsRepository = (PrivateApplicationsRepository) dependencyMappings.get(BrictechEnums.DependencyMappings.PRIVATE_APP_REPOSITORY);
    }

    @Override
    public void execute() {

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Fetched here and captured by the thread, but its flags and ids are read only when that
        // thread runs.
        BrictechSettings brictechSettings = BrictechSettings.getInstance(context);

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE) {

                // Moves the repository sync and settings reads off the listener's thread, which is
                // the main thread for a Task listener added without an executor.
                new Thread(() -> {
                    // Either dependency may be null when the map lacked its key: a null repository
                    // stops the update, while a null activity service only skips the heartbeat.
                    if(privateApplicationsRepository == null) {
                        Timber.d("Unable to call syncDpcApplication, privateApplicationRepository is null");
                        return;
                    }

                    if(!brictechSettings.isDpcDownloadUnauthorized()) {
                        Timber.d("Attempting to update dpc version.");
                        privateApplicationsRepository.syncDpcApplication();
                    } else {
                        // The message embeds the device, account and enterprise ids, so the
                        // heartbeat identifies which device cannot update.
                        String heartBeatRequestStr = String.format("Device Unauthorized with emm and DPC update is available on Google Playstore: IMEI: %s, Account: %s Enterprise: %s",
                                brictechSettings.getDeviceId(),
                                brictechSettings.getAccountId(),
                                brictechSettings.getEnterpriseId());

                        Timber.d("Device is not authorized with the EMM and is not able to properly update DPC versions from the Google Playstore.");

                        if(brictechActivityService != null) {
                            this.brictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Heartbeat,
                                    System.currentTimeMillis(),
                                    heartBeatRequestStr);
                        }
                    }
                }).start();
            }else{
                Timber.d("No Update Available for DPC APP update.");
            }
        });
    }
}
