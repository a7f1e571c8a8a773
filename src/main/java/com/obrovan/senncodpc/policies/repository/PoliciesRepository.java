/*
 * Keeps the device's management policy in step with the server and enforces it through
 * DevicePolicyManager. A sync asks the EMM service for the device's enrollment at most once per 15
 * minutes. handlePolicy then runs on the executor and compares the received version with the
 * stored row: a new version, or no stored row, is applied and then saved, while an unchanged
 * version only resyncs private applications. applyPolicy pushes user restrictions, permission
 * grants and many values into the shared settings singleton, then checks password compliance.
 */
package com.obrovan.senncodpc.policies.repository;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.applications.repository.ApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.DPCUtil;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.base.util.NotificationUtil;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.PolicyDao;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.firebase.FirebaseUtil;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;
import com.obrovan.senncodpc.network.model.enrollment.EnrollmentDto;
import com.obrovan.senncodpc.network.model.policies.Application;
import com.obrovan.senncodpc.network.model.policies.PermissionGrant;
import com.obrovan.senncodpc.network.model.policies.PermissionPolicy;
import com.obrovan.senncodpc.network.model.policies.PolicyDto;
import com.obrovan.senncodpc.network.model.policies.SecurityChallenge;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.ui.ForceGPSActivity;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * One injected instance is shared, so every caller uses the same executor, DAO and settings
 * object.
 */
@Singleton
public class PoliciesRepository {
    private final PolicyDao mPolicyDao;
    private final ApplicationsRepository mApplicationsRepository;
    private final NotificationUtil mNotificationUtil;
    private final DevicePolicyManager mDevicePolicyManager;
    private final ComponentName mAdmin;
    private final ObrovanEMMService mObrovanEMMService;
    private final DeviceRepository mDeviceRepository;
    private final EnrollmentRepository mEnrollmentRepository;
    private final Executor mExecutor;
    private final PrivateApplicationsRepository mPrivateApplicationsRepository;
    private final Context mContext;
    private final BrictechActivityService mBrictechActivityService;
    /**
     * Settings singleton fetched once in the constructor. It holds the device id, the last sync
     * timestamp and values copied out of each applied policy, and changes persist only when
     * saveBrictechSettings is called.
     */
    private final BrictechSettings mBrictechSettings;


    /**
     * Receives all collaborators by injection and derives only the DAO, the application context
     * and the settings singleton.
     */
    @Inject
    public PoliciesRepository(Context context, AppDb appDb, DevicePolicyManager devicePolicyManager, ComponentName
            admin, DeviceRepository deviceRepository, Executor executor, EnrollmentRepository enrollmentRepository
            , ObrovanEMMService obrovanEMMService, ApplicationsRepository
                                      applicationsRepository, PrivateApplicationsRepository privateApplicationsRepository,
                              NotificationUtil notificationUtil, BrictechActivityService brictechActivityService) {
        mPolicyDao = appDb.policyDao();
        mDeviceRepository = deviceRepository;
        mObrovanEMMService = obrovanEMMService;
        mExecutor = executor;
        mEnrollmentRepository = enrollmentRepository;
        mDevicePolicyManager = devicePolicyManager;
        mAdmin = admin;
        mApplicationsRepository = applicationsRepository;
        mPrivateApplicationsRepository = privateApplicationsRepository;
        // The application context is kept so that a long-lived singleton never holds on to a
        // caller's activity.
        mContext = context.getApplicationContext();
        mNotificationUtil = notificationUtil;
        mBrictechActivityService = brictechActivityService;
        mBrictechSettings = BrictechSettings.getInstance(mContext);
    }

    public LiveData<PolicyEntity> getActivePolicy() {
        return mPolicyDao.getActivePolicy();
    }

    /**
     * Blocking read of the stored policy. Within this class, it is reached from executor tasks or
     * from the network callback rather than from the UI.
     */
    public PolicyEntity getActivePolicySync() {
        return mPolicyDao.getActivePolicySync();
    }

    /**
     * Upserts the single active policy: an existing row is overwritten in place with the new name,
     * version and whole DTO, otherwise a fresh row is built with id 0 and inserted. For example,
     * stored version 3 plus a received DTO with version 4 updates that same row to version 4.
     */
    public PolicyEntity save(PolicyDto policyDto) {
        PolicyEntity policy = this.getActivePolicySync();
        if (policy != null) {
            policy.name = policyDto.getName();
            policy.version = policyDto.getVersion();
            policy.data = policyDto;
            mPolicyDao.update(policy);
        } else {
            policy = PolicyEntity.builder()
                    .id(0)
                    .name(policyDto.getName())
                    .version(policyDto.getVersion())
                    .data(policyDto)
                    .build();
            mPolicyDao.insert(policy);
        }
        // Raised on both the update and insert paths, so any save marks the enrollment as having a
        // changed policy.
        mEnrollmentRepository.setPolicyChanged(true);
        return policy;
    }

    /**
     * Runs save on the executor so the caller's thread never performs the DAO read and write.
     */
    public void saveAsync(final PolicyDto policyDto) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                save(policyDto);
            }
        });
    }

    /**
     * Does nothing when no policy is stored.
     */
    public void deletePolicy() {
        PolicyEntity policy = this.getActivePolicySync();
        if (policy != null) {
            mPolicyDao.delete(policy);
        }
    }

    /**
     * Returns silently when there is no device record, because the request needs the device id.
     */
    public void syncPolicy(String enterpriseId) {
        if (mDeviceRepository != null && mDeviceRepository.getDeviceDto() != null) {
            DeviceDto device = mDeviceRepository.getDeviceDto();

            // Copies the device id into settings only the first time; later syncs keep whatever id
            // is already stored. The number is turned into a string by concatenation.
            if (BrictechSettings.getInstance(mContext).getDeviceId().isEmpty()) {
                mBrictechSettings.setDeviceId(device.getDeviceId() + "");
                mBrictechSettings.saveBrictechSettings();
            }

            // The 15-minute gate keeps repeated triggers from hitting the server; see
            // syncPolicyTimeElapsed for the arithmetic.
            if (!syncPolicyTimeElapsed()) {
                Timber.e("***syncPolicy 15 mins not passed, ending SyncPolicy.");
                return;
            } else {
                Timber.e(" ---- syncPolicy 15 mins passed getting activePolicy.");
            }
            // The timestamp is written before the request is sent, so a failed or unsuccessful
            // request also starts a new 15-minute window.
            updateSyncCheckinTimeStamp();

            // enqueue returns at once; the callbacks below run later, after this method has
            // finished.
            final Call<EnrollmentDto> call = mObrovanEMMService.getActivePolicy(enterpriseId, device.getDeviceId());
            call.enqueue(new Callback<EnrollmentDto>() {
                @Override
                public void onResponse(Call<EnrollmentDto> call, Response<EnrollmentDto> response) {

                    // A non-2xx response leaves the stored policy and the settings untouched.
                    if (!response.isSuccessful()) {
                        Timber.d("loadPolicy:: not success, response code: %s", response.code());
                        return;
                    }

                    EnrollmentDto data = response.body();
                    Timber.d("loadPolicy:: success");
                    if (data != null) {

                        // A device with no policy attached skips policy handling but can still
                        // reach the token check below.
                        PolicyDto policyDto = data.getDevice().getPolicy();
                        if (policyDto != null) {
                            handlePolicy(policyDto);
                        }

                        if (TextUtils.isEmpty(data.getDevice().getFirebaseToken())) {
                            // Register the Firebase token when the backend has none for this device
                            FirebaseUtil.registerFirebaseToken(mEnrollmentRepository);
                        }
                    }
                }

                @Override
                public void onFailure(Call<EnrollmentDto> call, Throwable throwable) {
                    Timber.d("loadPolicy:: failure= %s", throwable.getMessage());
                    Timber.e(throwable);
                    // Network errors record the policy as changed, unlike the
                    // unsuccessful-response path, which changes nothing.
                    mEnrollmentRepository.setPolicyChangedAsync(true);
                }
            });
        }
    }

    private void updateSyncCheckinTimeStamp() {
        mBrictechSettings.setLastSyncCheckinTimestamp(System.currentTimeMillis());
        mBrictechSettings.saveBrictechSettings();
    }

    /**
     * Decides whether a new sync may run. For example, a last check-in 20 minutes ago gives
     * 1,200,000 ms, which is above 900,000 ms, so the result is true; a check-in 10 minutes ago
     * returns false.
     */
    private boolean syncPolicyTimeElapsed() {
        long lastSyncCheckinTimestamp = mBrictechSettings.getLastSyncCheckinTimestamp();

        // Zero means no sync has ever been recorded, so the first sync is always allowed.
        if (lastSyncCheckinTimestamp == 0) {
            Timber.d("Last sync checkin not established. Allowing Sync Policy.");
            return true;
        }

        long timeElapsed = System.currentTimeMillis() - lastSyncCheckinTimestamp;

        Timber.d("Time Elapsed: %s minutes.", TimeUnit.MILLISECONDS.toMinutes(timeElapsed));

        // The comparison is strict, so exactly 15 minutes (900,000 ms) is still refused.
        return (timeElapsed > TimeUnit.MINUTES.toMillis(15));
    }

    /**
     * Chooses between a full apply and a light resync by comparing the stored version with the
     * received one. The work runs on the executor because it reads and writes the DAO.
     */
    private void handlePolicy(final PolicyDto policyDto) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PolicyEntity policy = mPolicyDao.getActivePolicySync();

                if (policy != null) {
                    // Any difference counts as an update, including a lower received version.
                    if (policy.version != policyDto.getVersion()) {
                        Timber.d("policy updated: original: %s received %s", policy.version, policyDto.getVersion());
                        // applyPolicy runs before save. The check-in frequencies it clamps on
                        // policyDto are therefore the values that get stored.
                        applyPolicy(policyDto);
                        save(policyDto);
                        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities
                                .BricTech_EmmPolicyUpdated, System.currentTimeMillis(),
                                policyDto.getName() + " " + policyDto.getVersion());
                    } else {
                        // The private application sync below runs only when neither of these two
                        // packages is present.
                        boolean isAppInstalled = isPackageInstalled("com.daisy", mContext.getPackageManager())
                                || isPackageInstalled("com.iris", mContext.getPackageManager());

                        if (!isAppInstalled) {
                            mPrivateApplicationsRepository.syncPrivateApplications(policyDto);
                        }

                        Timber.d("policy not updated: original: %s received %s.  Private application sync",
                                policy.version, policyDto.getVersion());
                    }
                } else {
                    // With no stored row this is the first policy, so it is applied and saved
                    // exactly as an update would be, and the same activity record is logged.
                    applyPolicy(policyDto);
                    save(policyDto);
                    mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities
                            .BricTech_EmmPolicyUpdated, System.currentTimeMillis(),
                            policyDto.getName() + " " + policyDto.getVersion());
                }
            }
        };
        mExecutor.execute(runnable);
    }

    /**
     * Executor wrapper for callers that already know the enterprise id.
     */
    public void syncPolicyAsync(String enterpriseId) {
        Runnable policySyncRunnable = new Runnable() {
            @Override
            public void run() {
                syncPolicy(enterpriseId);
            }
        };
        mExecutor.execute(policySyncRunnable);
    }

    /**
     * Looks up the enterprise id from the stored enrollment on the executor. The sync is skipped
     * when the enrollment has none.
     */
    public void syncPolicyAsync() {
        Runnable enrollmentRunnable = new Runnable() {
            @Override
            public void run() {
                EnrollmentEntity enrollmentEntity = mEnrollmentRepository.getEnrollmentSync();
                if (DPCUtil.hasEnterpriseId(enrollmentEntity)) {
                    syncPolicy(enrollmentEntity.enterpriseId);
                }
            }
        };
        mExecutor.execute(enrollmentRunnable);
    }

    /**
     * Every restriction is either added or cleared. A policy that turns a flag off therefore also
     * removes a restriction that an earlier policy set.
     */
    private void setUserRestriction(boolean condition, String restriction) {
        if (condition) {
            mDevicePolicyManager.addUserRestriction(mAdmin, restriction);
        } else {
            mDevicePolicyManager.clearUserRestriction(mAdmin, restriction);
        }
    }

    /**
     * Delegates to the platform reboot, which needs this admin to be device owner.
     */
    public void rebootDevice() {
        mDevicePolicyManager.reboot(mAdmin);
    }

    /**
     * Android 14 and later use wipeDevice and earlier releases use wipeData. Both are passed the
     * flag that also clears factory-reset protection data.
     */
    public void wipeDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mDevicePolicyManager.wipeDevice(DevicePolicyManager.WIPE_RESET_PROTECTION_DATA);
        } else {
            mDevicePolicyManager.wipeData(DevicePolicyManager.WIPE_RESET_PROTECTION_DATA);
        }
    }

    /**
     * When forced, location settings are locked. If the GPS provider is currently off,
     * ForceGPSActivity is launched to prompt the user. When not forced, only the restriction is
     * cleared.
     */
    private void setForceGps(boolean forceGps) {
        setUserRestriction(forceGps, UserManager.DISALLOW_CONFIG_LOCATION);
        if (forceGps) {
            final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Intent intent = new Intent(mContext, ForceGPSActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Applies a policy in a fixed order: platform policies and restrictions, settings values,
     * per-app permission grants, private application sync, force GPS, the activation broadcast,
     * and finally the compliance check.
     */
    public void applyPolicy(PolicyDto policyDto) {
        // Wraps the server's policy strings so they can be turned into the integer constants that
        // DevicePolicyManager expects.
        PermissionPolicy permissionPolicy = new
                PermissionPolicy(policyDto.getDefaultPermissionPolicy());
        SecurityChallenge securityChallenge = new SecurityChallenge(policyDto.getSecurityChallenge());

        Timber.d("applyPolicy ==== Apply policy ===");
        Timber.d("applyPolicy eid: " + policyDto.getEnterpriseId());
        Timber.d("applyPolicy  permissionPolicy=%s, %d", permissionPolicy.getPolicy(), permissionPolicy.getAndroidPermissionPolicy());
        Timber.d("applyPolicy  passwordQuality=%s, %d", securityChallenge.getPasswordQuality(),
                securityChallenge.getAndroidPasswordQuality());

        mDevicePolicyManager.setPermissionPolicy(mAdmin, permissionPolicy.getAndroidPermissionPolicy());
        mDevicePolicyManager.setPasswordQuality(mAdmin, securityChallenge.getAndroidPasswordQuality());

        mDevicePolicyManager.setCameraDisabled(mAdmin, policyDto.isCameraDisabled());
        mDevicePolicyManager.setScreenCaptureDisabled(mAdmin, policyDto.isScreenCaptureDisabled());
        mDevicePolicyManager.setKeyguardDisabled(mAdmin, policyDto.isKeyguardDisabled());

        setUserRestriction(policyDto.isDebuggingDisabled(), UserManager.DISALLOW_DEBUGGING_FEATURES);
        setUserRestriction(policyDto.isFactoryResetDisabled(), UserManager.DISALLOW_FACTORY_RESET);
        setUserRestriction(policyDto.isModifyAccountsDisabled(), UserManager.DISALLOW_MODIFY_ACCOUNTS);
        setUserRestriction(policyDto.isConfigWifiDisabled(), UserManager.DISALLOW_CONFIG_WIFI);
        setUserRestriction(policyDto.isBluetoothDisabled(), UserManager.DISALLOW_BLUETOOTH);
        setUserRestriction(policyDto.isConfigLocaleDisabled(), UserManager.DISALLOW_CONFIG_LOCALE);
        setUserRestriction(policyDto.isInstallAppsDisabled(), UserManager.DISALLOW_INSTALL_APPS);
        setUserRestriction(policyDto.isUninstallAppsDisabled(), UserManager.DISALLOW_UNINSTALL_APPS);
        setUserRestriction(policyDto.isAppsControlDisabled(), UserManager.DISALLOW_APPS_CONTROL);
        setUserRestriction(policyDto.isAirplaneModeDisabled(), UserManager.DISALLOW_AIRPLANE_MODE);
        setUserRestriction(policyDto.isRemoveManagedProfileDisabled(), UserManager.DISALLOW_REMOVE_MANAGED_PROFILE);
        setUserRestriction(policyDto.isUsbFileTransferDisabled(), UserManager.DISALLOW_USB_FILE_TRANSFER);
        setUserRestriction(policyDto.isSafeBootDisabled(), UserManager.DISALLOW_SAFE_BOOT);
        setUserRestriction(policyDto.isMountPhysicalMediaDisabled(), UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
        setUserRestriction(policyDto.isOutgoingBeamDisabled(), UserManager.DISALLOW_OUTGOING_BEAM);
        setUserRestriction(policyDto.isInstallUnknownSourcesDisabled(), UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
        setUserRestriction(policyDto.isSetWallpaperDisabled(), UserManager.DISALLOW_SET_WALLPAPER);
        setUserRestriction(policyDto.isConfigMobileNetworksDisabled(), UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS);
        setUserRestriction(policyDto.isConfigTetheringDisabled(), UserManager.DISALLOW_CONFIG_TETHERING);
        setUserRestriction(policyDto.isConfigVpnDisabled(), UserManager.DISALLOW_CONFIG_VPN);
        setUserRestriction(policyDto.isAddUserDisabled(), UserManager.DISALLOW_ADD_USER);
        setUserRestriction(policyDto.isRemoveUserDisabled(), UserManager.DISALLOW_REMOVE_USER);
        setUserRestriction(policyDto.isConfigCredentialsDisabled(), UserManager.DISALLOW_CONFIG_CREDENTIALS);
        setUserRestriction(policyDto.isConfigScreenTimeoutDisabled(), UserManager.DISALLOW_CONFIG_SCREEN_TIMEOUT);
        setUserRestriction(policyDto.isNetworkResetDisabled(), UserManager.DISALLOW_NETWORK_RESET);

        // Volume adjustment is always cleared here, whatever the policy says.
        setUserRestriction(false, UserManager.DISALLOW_ADJUST_VOLUME);
        // These two restrictions are only applied on Android 13 and later; older releases skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setUserRestriction(policyDto.isChangeWifiStateDisabled(), UserManager.DISALLOW_CHANGE_WIFI_STATE);
            setUserRestriction(policyDto.isAddWifiConfigDisabled(), UserManager.DISALLOW_ADD_WIFI_CONFIG);
        }

        // The enterprise id is stored as a string by concatenation.
        BrictechSettings.getInstance(mContext).setEnterpriseId(policyDto.getEnterpriseId() + "");
        BrictechSettings.getInstance(mContext).setDemoApplicationActivationString(policyDto.getDemoApplicationActivationString());
        BrictechSettings.getInstance(mContext).setSamsungSrmPackageName(policyDto.getSamsungSrmPackageName());
        BrictechSettings.getInstance(mContext).setSamsungSrmActivationPackageName(policyDto.getSamsungSrmActivationPackageName());
        BrictechSettings.getInstance(mContext).setRebootEnabled(policyDto.isRebootEnabled());
        BrictechSettings.getInstance(mContext).setRebootSystemUptime(policyDto.getRebootSystemUptime());
        BrictechSettings.getInstance(mContext).setRebootTimeBeginning(policyDto.getRebootTimeBeginning());
        BrictechSettings.getInstance(mContext).setRebootTimeEnding(policyDto.getRebootTimeEnding());
        BrictechSettings.getInstance(mContext).setDpcHidden(policyDto.isHideDpcLauncher());
        BrictechSettings.getInstance(mContext).setWifiSsid(policyDto.getWifiSsid());
        BrictechSettings.getInstance(mContext).setWifiSsidPassword(policyDto.getWifiSsidPassword());
        BrictechSettings.getInstance(mContext).setCellularCheckinFrequency(policyDto.getCellularCheckinFrequency());

        // EMM and AWS check-in frequencies are at least 15 minutes.
        if (policyDto.getEmmCheckinFrequency() < 15) {
            // For example, a received value of 5 becomes 15. Because policyDto itself is changed,
            // the save that follows in handlePolicy also stores 15.
            policyDto.setEmmCheckinFrequency(15);
        }
        if (policyDto.getAwsCheckinFrequency() < 15) {
            policyDto.setAwsCheckinFrequency(15);
        }

        //Check if values changed and need to update syncCheckins
        boolean checkinChanged = false;
        // This comparison must run before the setters below overwrite the stored frequencies;
        // afterwards both sides would always match and schedules would never be reset.
        if ((policyDto.getEmmCheckinFrequency() != BrictechSettings.getInstance(mContext).getEmmCheckinFrequency())
                || (policyDto.getAwsCheckinFrequency() != BrictechSettings.getInstance(mContext).getAwsCheckinFrequency())) {
            checkinChanged = true;
        }

        BrictechSettings.getInstance(mContext).setEmmCheckinHours(policyDto.isEmmCheckinHours());
        BrictechSettings.getInstance(mContext).setEmmCheckinFrequency(policyDto.getEmmCheckinFrequency());
        BrictechSettings.getInstance(mContext).setAwsCheckinHours(policyDto.isAwsCheckinHours());
        BrictechSettings.getInstance(mContext).setAwsCheckinFrequency(policyDto.getAwsCheckinFrequency());
        BrictechSettings.getInstance(mContext).setMinimumAcpTransmissionBytes(policyDto.getMinimumAcpTransmissionBytes());

        BrictechSettings.getInstance(mContext).setCellularCheckinEnabled(policyDto.isCellularCheckinEnabled());
        BrictechSettings.getInstance(mContext).setmBrictechEnabled(policyDto.isBrictechLockEnabled());
        BrictechSettings.getInstance(mContext).setMediaDeletionEnabled(policyDto.isMediaDeletionEnabled());
        BrictechSettings.getInstance(mContext).setClearDemoDataEnabled(policyDto.isClearDemoDataEnabled());
        BrictechSettings.getInstance(mContext).setGpsMonitoringDisabled(policyDto.isGpsMonitoringDisabled());

        BrictechSettings.getInstance(mContext).setCellularConnectionPreferred(policyDto.isCellularConnectionPreferred());
        BrictechSettings.getInstance(mContext).setCellularCheckinFrequency(policyDto.getCellularCheckinFrequency());
        BrictechSettings.getInstance(mContext).setMinimumAcpTransmissionBytes(policyDto.getMinimumAcpTransmissionBytes());

        // Settings are persisted first and then updated with the lock flag.
        BrictechSettings.getInstance(mContext).saveBrictechSettings();
        BrictechSettings.getInstance(mContext).updateBrictechSettings(policyDto.isBrictechLockEnabled());
        // Schedules are reset only when the EMM or the other check-in frequency actually changed.
        if (checkinChanged) {
            LocalBroadcast.sendBroadcast(mContext, "handle-reset-sync-schedules");
        }

        // Every listed grant of every listed app is pushed to the platform; an empty application
        // list skips this step.
        if ((policyDto != null) && (policyDto.getApplications() != null)) {
            for (Application app : policyDto.getApplications()) {
                for (PermissionGrant permissionGrant : app.getPermissionGrants()) {
                    // Policy strings other than ALLOW or DENY leave the grant in its default
                    // state, so the user decides.
                    int permissionGrantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_DEFAULT;
                    switch (permissionGrant.getPermissionPolicy()) {
                        case "ALLOW":
                            permissionGrantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
                            break;
                        case "DENY":
                            permissionGrantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED;
                            break;
                    }

                    String groupPermissionsPolicy = permissionGrant.getPermission();
                    boolean isLocationPermission = groupPermissionsPolicy.equals("android.permission.ACCESS_COARSE_LOCATION")
                            || groupPermissionsPolicy.equals("android.permission.ACCESS_BACKGROUND_LOCATION")
                            || groupPermissionsPolicy.equals("android.permission.ACCESS_FINE_LOCATION");
                    // Reads the GPS monitoring flag written earlier in this same call. For
                    // example, ALLOW on ACCESS_FINE_LOCATION becomes denied whenever this policy
                    // disables GPS monitoring.
                    boolean gpsIsDisabled = BrictechSettings.getInstance(mContext).isGpsMonitoringDisabled();
                    if (isLocationPermission) {
                        if (gpsIsDisabled) {
                            permissionGrantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED;
                        }
                    }
                    Timber.d("Permission Granting " + isLocationPermission + " " + groupPermissionsPolicy.toString() +
                            " " + gpsIsDisabled);

                    // One platform call per grant, targeting the app's package.
                    mDevicePolicyManager.setPermissionGrantState(mAdmin, app.getPackage(), permissionGrant.getPermission(),
                            permissionGrantedState);
                }
            }
        }

        // Private applications are synced on every apply, not only when the two packages checked
        // in handlePolicy are missing.
        mPrivateApplicationsRepository.syncPrivateApplications(policyDto);

        setForceGps(policyDto.isForceGpsEnabled());

        // These values are written and persisted again after the private application sync and the
        // force GPS step, just before the activation broadcast goes out.
        BrictechSettings.getInstance(mContext).setDemoApplicationActivationString(policyDto.getDemoApplicationActivationString());
        BrictechSettings.getInstance(mContext).setSamsungSrmPackageName(policyDto.getSamsungSrmPackageName());
        BrictechSettings.getInstance(mContext).setSamsungSrmActivationPackageName(policyDto.getSamsungSrmActivationPackageName());
        BrictechSettings.getInstance(mContext).setRebootEnabled(policyDto.isRebootEnabled());
        BrictechSettings.getInstance(mContext).setRebootSystemUptime(policyDto.getRebootSystemUptime());
        BrictechSettings.getInstance(mContext).setRebootTimeBeginning(policyDto.getRebootTimeBeginning());
        BrictechSettings.getInstance(mContext).setRebootTimeEnding(policyDto.getRebootTimeEnding());
        BrictechSettings.getInstance(mContext).saveBrictechSettings();

        LocalBroadcast.sendBroadcast(mContext, "samsung-srm-activation");

        // Compliance is checked last, after the password quality from this policy is in force.
        ensureCompliance();

        autoGrantLocationPermissionsToSelf();
    }

    /**
     * Shows or hides MainActivity from the launcher according to the policy flag, with the same
     * logic as the boolean overload.
     */
    public void hideDpcinLauncher(PolicyDto policyDto) {

        int currentHideSetting = mContext.getPackageManager().getComponentEnabledSetting(new ComponentName(mContext,
                MainActivity.class));

        Timber.d("CurrentHideSetting " + currentHideSetting);
        int newHideSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        if (policyDto.isHideDpcLauncher()) {
            newHideSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        Timber.d("newHideSetting " + newHideSetting);
        // The state is written only when it differs. A component that was never changed reports
        // the default state rather than enabled, so the first call writes an explicit enabled
        // state even when nothing is hidden.
        if (currentHideSetting != newHideSetting) {
            mContext.getPackageManager().setComponentEnabledSetting(new ComponentName(mContext,
                            MainActivity.class), newHideSetting,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Boolean form for callers that hold only the stored hidden flag. DONT_KILL_APP keeps the
     * running process alive while the component changes.
     */
    public void hideDpcinLauncher(boolean isDpcHidden) {

        int currentHideSetting = mContext.getPackageManager().getComponentEnabledSetting(new ComponentName(mContext,
                MainActivity.class));

        Timber.d("CurrentHideSetting " + currentHideSetting);
        int newHideSetting = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        if (isDpcHidden) {
            newHideSetting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        }
        Timber.d("newHideSetting " + newHideSetting);
        if (currentHideSetting != newHideSetting) {
            mContext.getPackageManager().setComponentEnabledSetting(new ComponentName(mContext,
                            MainActivity.class), newHideSetting,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Grants or denies this app's own three location permissions, using a component built from
     * DPCAdminReceiver rather than the injected admin.
     */
    private void autoGrantLocationPermissionsToSelf() {
        Timber.d("autoGrantRequestedPermissionsToSelf");
        ComponentName admin = new ComponentName(mContext, DPCAdminReceiver.class);
        String packageName = mContext.getPackageName();
        List<String> permissions = new ArrayList<>();

        permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        int grantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
        // Disabled GPS monitoring turns every one of the three grants into a denial.
        boolean disableGPSNonOS = BrictechSettings.getInstance(mContext).isGpsMonitoringDisabled();
        if (disableGPSNonOS) {
            grantedState = DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED;
        }
        for (String permission : permissions) {
            // Each permission has its own try block, so an exception on one does not stop the
            // others.
            try {
                Timber.d("Permission Granting " + permission.toString() +
                        " " + disableGPSNonOS + " GrantState " + grantedState);

                // A false return means the platform refused the change; it is only logged.
                if (!mDevicePolicyManager.setPermissionGrantState(admin, packageName, permission, grantedState)) {
                    Timber.e("Failed to auto grant permission to self: " + permission);
                }
            } catch (Exception e) {
                Timber.d("Permission Exception: " + e.toString());
            }
        }
    }

    /**
     * True when the current screen lock meets the password quality set by applyPolicy.
     */
    public boolean isCompliant() {
        return mDevicePolicyManager.isActivePasswordSufficient();
    }

    /**
     * While the password is insufficient, non-critical apps are hidden and an ongoing
     * high-priority notification opens the set-password screen. Once the password is sufficient,
     * the apps are shown again and that notification is removed.
     */
    public void ensureCompliance() {
        Timber.d("ensureCompliance ** ENSURE_COMPLIANCE **");

        if (!mDevicePolicyManager.isActivePasswordSufficient()) {
            Timber.d("ensureCompliance ** CURRENT PASSWORD NOT VALID");

            Timber.d("ensureCompliance hideNonCriticalApplications");
            mApplicationsRepository.hideNonCriticalApplications();

            Timber.d("ensureCompliance intent to set new password");
            Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
            // The pending intent is immutable and uses request code 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Current password does not satisfy the policy; ask the user to set a new one
            mNotificationUtil.showNotification(1,
                    mNotificationUtil.builder()
                            .setContentTitle(mContext.getString(R.string.notification_non_compliant_title))
                            .setContentText(mContext.getString(R.string.notification_non_compliant_text))
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(pendingIntent)
                            .setOngoing(true)
            );
        } else {
            Timber.d("ensureCompliance ** CURRENT PASSWORD VALID");
            mApplicationsRepository.showNonCriticalApplications();
            // Id 1 is the same id that the non-compliant branch shows, so this removes exactly
            // that notification.
            mNotificationUtil.hideNotification(1);
        }
    }

    /**
     * Presence check only: the package-info lookup either succeeds or throws
     * NameNotFoundException, which maps to false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
