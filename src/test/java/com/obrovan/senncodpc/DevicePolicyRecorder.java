package com.obrovan.senncodpc;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

/**
 * Test shadow: Robolectric's DevicePolicyManager has no reboot and no API-34 wipeDevice; this one
 * records them, as the device would carry them out.
 */
@Implements(DevicePolicyManager.class)
public class DevicePolicyRecorder extends ShadowDevicePolicyManager {

    public static int reboots;

    @Implementation
    protected void reboot(ComponentName admin) {
        reboots++;
    }

    @Implementation
    protected void wipeDevice(int flags) {
        wipeData(flags);
    }
}
