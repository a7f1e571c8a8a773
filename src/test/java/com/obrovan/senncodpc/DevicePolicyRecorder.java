package com.obrovan.senncodpc;

import android.app.admin.DevicePolicyManager;
import android.app.admin.IDevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test shadow for what Robolectric's DevicePolicyManager lacks: as on a device, the device owner is
 * an active admin on every DevicePolicyManager instance (each Context gets its own), and reboot, clearing an
 * app's data, the default SMS app and the API-34 wipeDevice are recorded as the device would carry them out.
 */
@Implements(DevicePolicyManager.class)
public class DevicePolicyRecorder extends ShadowDevicePolicyManager {

    public static int reboots;
    public static final List<String> clearedPackages = new ArrayList<>();
    public static String defaultSmsApplication;

    @Override
    @Implementation
    protected void __constructor__(Context context, IDevicePolicyManager service) {
        super.__constructor__(context, service);
        ComponentName owner = ReflectionHelpers.getStaticField(ShadowDevicePolicyManager.class, "deviceOwner");
        if (owner != null) {
            setActiveAdmin(owner);
        }
    }

    @Implementation
    protected void reboot(ComponentName admin) {
        reboots++;
    }

    @Implementation
    protected void clearApplicationUserData(ComponentName admin, String packageName, Executor executor,
            DevicePolicyManager.OnClearApplicationUserDataListener listener) {
        clearedPackages.add(packageName);
    }

    @Implementation
    protected void setDefaultSmsApplication(ComponentName admin, String packageName) {
        defaultSmsApplication = packageName;
    }

    @Implementation
    protected void wipeDevice(int flags) {
        wipeData(flags);
    }
}
