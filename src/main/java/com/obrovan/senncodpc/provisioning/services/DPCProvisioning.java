/*
 * Finishes device-owner setup and manages runtime permission grants through DevicePolicyManager.
 * When AndroidUtil.isAtLeastM23 passes, handleProvisioningComplete first sets the grant state of
 * this app's own dangerous permissions. It then runs a one-time part only on the first
 * device-owner call: it pins the app for lock task mode, sets the keyguard policy, enables managed
 * configurations and applies DefaultPolicy. A boolean in the post_prov_prefs SharedPreferences
 * file records that this one-time part ran. autoGrantPermissions applies a single grant state to
 * every dangerous permission another package requests. On Android 10 and later it first gives
 * delegated scopes to one known package. getRuntimePermissions and isRuntimePermission build the
 * permission lists for both paths.
 */
package com.obrovan.senncodpc.provisioning.services;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.google.android.apps.work.dpcsupport.ManagedConfigurationsSupport;
import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DPCProvisioning {

    private final ComponentName mComponentName;
    private final SharedPreferences mSharedPrefs;
    private final DevicePolicyManager mDevicePolicyManager;
    /**
     * Shared by all instances and used only to choose the context the preferences are read from.
     */
    private static final ContextUtil contextUtil = new ContextUtil();
    private final Context mContext;
    /**
     * Used twice: as the name passed to contextUtil when choosing the context, and as the
     * SharedPreferences file name.
     */
    private static final String POST_PROV_PREFS = "post_prov_prefs";
    private static final String KEY_POST_PROV_DONE = "key_post_prov_done";
    private final DefaultPolicy mDefaultPolicy = new DefaultPolicy();

    public DPCProvisioning(Context context, ComponentName componentName) {
        // The preferences and package name come from the context returned by contextUtil, while
        // the DevicePolicyManager comes from the caller's context. The done flag is therefore
        // stored wherever that returned context keeps its files.
        mContext = contextUtil.getDeviceProtectedStorageContext(context,POST_PROV_PREFS);
        mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        mComponentName = componentName;
        mSharedPrefs = mContext.getSharedPreferences(POST_PROV_PREFS,
                Context.MODE_PRIVATE);
    }

    private void markPostProvisioningDone() {
        // commit writes before returning, so the flag is stored before the setup calls that follow
        // run. Its success value is ignored.
        mSharedPrefs.edit().putBoolean(KEY_POST_PROV_DONE, true).commit();
    }

    /**
     * Defaults to false, so a new or cleared preferences file makes the next device-owner
     * completion run the one-time setup.
     */
    private boolean isPostProvisioningDone() {
        return mSharedPrefs.getBoolean(KEY_POST_PROV_DONE, false);
    }

    public void handleProvisioningComplete() {

        String packageName = mContext.getPackageName();
        // Everything below requires this package to be the device owner; otherwise only a debug
        // line is logged and nothing changes.
        if (mDevicePolicyManager.isDeviceOwnerApp(packageName)) {
            // Permission grants run on every device-owner call, before the done check, so they are
            // applied again even after the one-time setup has finished.
            if (AndroidUtil.isAtLeastM23()) {
                autoGrantRequestedPermissionsToSelf();
            }
            if (isPostProvisioningDone()) {
                return;
            }
            // The flag is written before the setup steps. If any of them throws, the next call
            // returns early at the check above and those steps are not retried.
            markPostProvisioningDone();
            // Replaces the lock task allowlist with only this package.
            mDevicePolicyManager.setLockTaskPackages(mComponentName,
                    new String[] {packageName});

            // DefaultPolicy, called a few lines below, sets this same policy back to false.
            // Because that call comes later, the keyguard ends up not disabled.
            mDevicePolicyManager.setKeyguardDisabled(mComponentName, true);

            ManagedConfigurationsSupport configurationSupport =
                    new ManagedConfigurationsSupport(mContext, mComponentName);
            configurationSupport.enableManagedConfigurations();

            // Set default policies
            mDefaultPolicy.enforceDefaultPolicies(mContext,mComponentName);

        } else {
            Timber.d("Not our DPC: " + packageName);
        }
    }

    /**
     * For each dangerous permission this app requests, location permissions are set to denied when
     * GPS monitoring is reported disabled. Any other permission is set to granted only if
     * checkPermission says it is not granted yet. The current state is read before the branch but
     * used only by the grant path, so a location permission is denied even if it is granted now.
     */
    private void autoGrantRequestedPermissionsToSelf() {
        Timber.d("autoGrantRequestedPermissionsToSelf");
        String app = mContext.getPackageName();
        for (String permission : getRuntimePermissions(mContext.getPackageManager(), app)) {
            int state = mContext.getPackageManager().checkPermission(permission, app);
            Timber.d("autoGrantRequestedPermissionsToSelf package name : " + app + "  Permission: " + permission);
            Timber.d("autoGrantRequestedPermissionsToSelf current state: " + state);
            try{
                // Read inside the loop and the try, so a failure reading settings skips only that
                // permission, logs it, and lets the loop go on.
                boolean gpsMonitoringDisabled = BrictechSettings.getInstance(mContext).isGpsMonitoringDisabled();
                boolean isLocationPermission;
                // Only these three names count as location permissions. Any other name goes to the
                // grant branch even when GPS monitoring is disabled.
                isLocationPermission = permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ||
                        permission.equals(Manifest.permission.ACCESS_FINE_LOCATION);
                if(isLocationPermission && gpsMonitoringDisabled) {
                    Timber.d("Permission Granting " + isLocationPermission + " " + permission.toString() + " "  +gpsMonitoringDisabled);
                    if(!mDevicePolicyManager.setPermissionGrantState(mComponentName, app,
                            permission,DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED)) {
                        Timber.e("Failed to auto grant permission to self: " + permission);
                    }
                } else {
                    if (state != PackageManager.PERMISSION_GRANTED) {
                        Timber.d("autoGrantRequestedPermissionsToSelf: " + permission);
                        if (!mDevicePolicyManager.setPermissionGrantState(mComponentName, app, permission,
                                DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED)) {
                            Timber.e("Failed to auto grant permission to self: " + permission);
                        }
                    }
                }
            }catch (Exception e){
                Timber.d("Permission Exception: " + e.toString());
            }
        }
    }

    /**
     * value is passed straight through as the grant state, so the same loop can grant or deny.
     * Permissions that are already granted are skipped only when granting. Returns false if any
     * set call failed, and true when the package is missing or requests no runtime permissions.
     */
    public boolean autoGrantPermissions(String appId, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            assignDelegatedScopes(appId);
        }
        Timber.d("autoGrantPermissions: " + appId);
        boolean result = true;
        for (String permission : getRuntimePermissions(mContext.getPackageManager(), appId)) {
            int state = mContext.getPackageManager().checkPermission(permission, appId);
            Timber.d("autoGrantPermissions package name : " + appId + "  Permission: " + permission);
            Timber.d("autoGrantPermissions current state: " + state);
            // Example with the standard constants: value GRANTED (1) with a permission already
            // granted skips the call. Value DENIED (2) or DEFAULT (0) always calls
            // setPermissionGrantState, whatever the current state.
            if (value != DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED || state != PackageManager.PERMISSION_GRANTED) {
                Timber.d("autoGrantPermissions: " + permission);
                if (!mDevicePolicyManager.setPermissionGrantState(mComponentName, appId, permission,
                        value)) {
                    Timber.e("autoGrantPermissions Failed to auto grant permission: " + permission);
                    // A failure does not stop the loop; the remaining permissions are still set,
                    // and only the returned result reports the failure.
                    result = false;
                }
            } else {
                Timber.d("autoGrantPermissions: " + permission + " already set - No change");
            }
        }
        return result;
    }

    private void assignDelegatedScopes(String appId) {
        Timber.d("assignDelegatedScopes began");
        Timber.d("assignDelegatedScopes began" + appId);
        // Only this exact package id gets scopes; for any other id the method returns with nothing
        // changed.
        try {
            // Any application which needs scopes should be listed here
            if (appId.equals("com.google.android.retaildemo")) {
                Timber.d("assignDelegatedScopes com.google.android.retaildemo began ");
                List<String> scopes = new ArrayList<String>();
                scopes.add(DevicePolicyManager.DELEGATION_APP_RESTRICTIONS);
                scopes.add(DevicePolicyManager.DELEGATION_BLOCK_UNINSTALL);
                scopes.add(DevicePolicyManager.DELEGATION_CERT_INSTALL);
                scopes.add(DevicePolicyManager.DELEGATION_CERT_SELECTION);
                scopes.add(DevicePolicyManager.DELEGATION_ENABLE_SYSTEM_APP);
                scopes.add(DevicePolicyManager.DELEGATION_INSTALL_EXISTING_PACKAGE);
                scopes.add(DevicePolicyManager.DELEGATION_KEEP_UNINSTALLED_PACKAGES);
                scopes.add(DevicePolicyManager.DELEGATION_NETWORK_LOGGING);
                scopes.add(DevicePolicyManager.DELEGATION_PACKAGE_ACCESS);
                scopes.add(DevicePolicyManager.DELEGATION_PERMISSION_GRANT);
                scopes.add(DevicePolicyManager.DELEGATION_SECURITY_LOGGING);
                // setDelegatedScopes sets the whole scope list for the package, so these eleven
                // entries replace whatever scopes it had before.
                mDevicePolicyManager.setDelegatedScopes(mComponentName, appId, scopes);
                Timber.d("assignDelegatedScopes Scopes applied to " + appId);
            }
        } catch (Exception ex) {
            // Any exception, including one from a null appId at the equals check, is logged and
            // swallowed, so autoGrantPermissions goes on to its permission loop.
            Timber.e("assignDelegatedScopes Exception occured during applying scopes to " + appId);
        }
    }

    private List<String> getRuntimePermissions(PackageManager pm, String packageName) {
        List<String> list = new ArrayList<String>();
        PackageInfo packageInfo;
        try {
            // A package that is not installed yields an empty list, so both grant loops do nothing
            // for it.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return list;
        }
        // requestedPermissions is null when the package requests none, which also gives an empty
        // list. Otherwise the result keeps the array's order.
        if (packageInfo != null && packageInfo.requestedPermissions != null) {
            for (String name : packageInfo.requestedPermissions) {
                if (isRuntimePermission(pm, name)) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    private boolean isRuntimePermission(PackageManager pm, String perm) {
        try {
            PermissionInfo permissionInfo = pm.getPermissionInfo(perm, 0);
            if (permissionInfo != null) {
                // On the branch taken when AndroidUtil.isAtLeastP28 is true, getProtection gives
                // the base type without extra flag bits. On the other branch the raw
                // protectionLevel field is compared, so only a value exactly equal to
                // PROTECTION_DANGEROUS counts.
                if (AndroidUtil.isAtLeastP28()) {
                    if (permissionInfo.getProtection()
                            == PermissionInfo.PROTECTION_DANGEROUS) {
                        return true;
                    }
                } else {
                    if (permissionInfo.protectionLevel
                            == PermissionInfo.PROTECTION_DANGEROUS) {
                        return true;
                    }
                }
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission name the system does not know is treated as not dangerous and left out
            // of the list.
            return false;
        }
    }
}
