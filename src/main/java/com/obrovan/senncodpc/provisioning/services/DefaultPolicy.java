/*
 * Applies a fixed set of device restrictions through DevicePolicyManager for the given admin
 * component. It disables the camera, sets the keyguard-disabled policy to false, and adds user
 * restrictions that block installs, account changes, network and hardware settings, and debugging.
 * It keeps no state of its own, and DPCProvisioning calls it only from its one-time setup.
 */
package com.obrovan.senncodpc.provisioning.services;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.UserManager;

import timber.log.Timber;

public class DefaultPolicy {

    public void  enforceDefaultPolicies(Context context, ComponentName componentName) {
        Timber.d("enforceDefaultPolicies");
        // Each call stands alone and none is wrapped in a try. If one throws, for example a
        // SecurityException when componentName is not an active admin, the restrictions after it
        // are not applied.
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Adding a restriction that is already in place has no further effect, so running this
        // method again leaves the same state.
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
        dpm.setCameraDisabled(componentName, true);
        dpm.setKeyguardDisabled(componentName, false);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_MODIFY_ACCOUNTS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_BLUETOOTH);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_MODIFY_ACCOUNTS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_LOCALE);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_MODIFY_ACCOUNTS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_INSTALL_APPS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_UNINSTALL_APPS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_APPS_CONTROL);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_AIRPLANE_MODE);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_USB_FILE_TRANSFER);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_SAFE_BOOT);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_OUTGOING_BEAM);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_ADJUST_VOLUME);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_ADD_USER);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_REMOVE_USER);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_CREDENTIALS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_TETHERING);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_VPN);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_NETWORK_RESET);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_SET_WALLPAPER);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_CONFIG_SCREEN_TIMEOUT);
        dpm.addUserRestriction(componentName, UserManager.DISALLOW_DEBUGGING_FEATURES);
    }
}
