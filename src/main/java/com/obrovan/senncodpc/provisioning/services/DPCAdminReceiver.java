/*
 * Handles device-admin broadcasts. A password change is passed on as a local "dpc-event"
 * broadcast. Boot completion reschedules the periodic jobs, turns the geofence lock back on if it
 * was enabled, and adds the session byte count to the running total. Profile provisioning
 * completion is handed to DPCProvisioning. super.onReceive runs first so the framework can call
 * the onEnabled, onDisabled and onProfileProvisioningComplete callbacks before this class switches
 * on the action itself.
 */
package com.obrovan.senncodpc.provisioning.services;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerB3InventoryScanJob;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;

import timber.log.Timber;

public class DPCAdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Timber.d("DPCAdminReceiver:onReceive=" + intent.getAction());

        switch (intent.getAction()) {
            case ACTION_PASSWORD_CHANGED:
                Timber.d("Password changed!");
                // The action name and the "message" extra match the filter and key that
                // DPCAdminService's local receiver reads, so that service gets this as a
                // "password-changed" message.
                Intent passwordChanged = new Intent("dpc-event");
                passwordChanged.putExtra("message", "password-changed");

                // Send the broadcast using LocalBroadCast.
                LocalBroadcastManager.getInstance(context).sendBroadcast(passwordChanged);

                break;
            case Intent.ACTION_BOOT_COMPLETED:
                Timber.d("ACTION_BOOT_COMPLETED");
                // Tells local listeners to reset their sync schedules before the jobs below are
                // scheduled again.
                LocalBroadcast.sendBroadcast(context, "handle-reset-sync-schedules");
                SyncRebootJob.scheduleJob(context);
                SyncBrictechLocksJob.scheduleJob(context);
                BrictechNetworkConnectivityJob.scheduleJob(context);
                BrictechBubbleMakerB3InventoryScanJob.scheduleJob(context);
                checkToReEnableGeoFenceOnDeviceReboot(context);

                // The session count is added to the running total, then both session counters are
                // reset. For example, a session count of 500 and a total of 1200 leave the total
                // at 1700 and both session counters at 0. If any call throws, the error is only
                // logged and saveBrictechSettings may not have run, so the changes made so far may
                // not be saved.
                try {
                    long mLastDataTransmissionCount = BrictechSettings.getInstance(context).getSessionAcpTransmissionBytes();
                    long mCurrentDataTransmission = BrictechSettings.getInstance(context).getCurrentAcpTransmissionBytes();

                    BrictechSettings.getInstance(context).setSessionAcpTransmissionBytesLastCheckin(0);
                    BrictechSettings.getInstance(context).setSessionAcpTransmissionBytes(0);
                    BrictechSettings.getInstance(context).setCurrentAcpTransmissionBytes(mLastDataTransmissionCount + mCurrentDataTransmission);

                    BrictechSettings.getInstance(context).saveBrictechSettings();
                } catch (Exception e) {
                    Timber.e(e.toString());
                }

                break;
            // This action is only logged; no other work is done for it here.
            case DevicePolicyManager.ACTION_PROVISION_MANAGED_DEVICE:
                Timber.d("ACTION_PROVISION_MANAGED_DEVICE");
                break;
        }
    }

    /**
     * Called from onProfileProvisioningComplete. It builds the admin ComponentName for this
     * receiver class and lets DPCProvisioning finish setup. The intent argument is not used.
     */
    private void handleDeviceOwnerChanged(Context context, Intent intent) {
        ComponentName admin = new ComponentName(context.getApplicationContext(), DPCAdminReceiver.class);
        DPCProvisioning provisioning = new DPCProvisioning(context, admin);

        provisioning.handleProvisioningComplete();
    }


    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
    }

    @Override
    public void onProfileProvisioningComplete(Context context, Intent intent) {
        super.onProfileProvisioningComplete(context, intent);
        handleDeviceOwnerChanged(context, intent);
    }

    /**
     * Loads the stored lock settings before reading the enabled flag, so the flag reflects what
     * was saved. When the flag is set, a local broadcast asks listeners to turn the lock back on.
     */
    private void checkToReEnableGeoFenceOnDeviceReboot(Context context) {
        BrictechGeoFenceLock mBrictechGeoFenceLock = BrictechGeoFenceLock.getInstance(context);
        mBrictechGeoFenceLock.loadLockSettings();

        boolean isMonitoringEnabled = mBrictechGeoFenceLock.ismLockEnabled();

        Timber.d("Is Geofence Enabled: %s", isMonitoringEnabled);

        if(isMonitoringEnabled){
            Timber.d("ReEnabling Geofence Lock after reboot");
            LocalBroadcast.sendBroadcast(context, "emm-geo-fence-lock-reenable");
        }else{
            Timber.d("Geofence not enabled: %s", isMonitoringEnabled);
        }
    }
}
