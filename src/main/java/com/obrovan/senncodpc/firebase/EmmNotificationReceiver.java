/*
 * Receives Firebase Cloud Messaging data messages for the device-management app and turns each one
 * into a local broadcast, or, for one command, a direct screen lock. The command name is read from
 * the "AndroidEmmNotification" data key. Lock-enable commands copy the lock screen text, PIN, URLs
 * and mode-specific settings from other data keys into a PersistableBundle that travels with the
 * broadcast. Disable, update, reboot and wipe commands send a bare action instead. The injected
 * DeviceRepository is used only when a new messaging token arrives, to attach that token to the
 * current device record.
 */
package com.obrovan.senncodpc.firebase;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;

import dagger.android.AndroidInjection;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The platform creates this service and calls onNewToken and onMessageReceived on it, so both
 * fields must already be set by onCreate when either callback runs.
 */
public class EmmNotificationReceiver extends FirebaseMessagingService {
    /**
     * Package-private rather than private so the members injector in the same package can assign
     * it; it stays null until AndroidInjection.inject runs in onCreate.
     */
    @Inject
    DeviceRepository
            mDeviceRepository;
    /**
     * Set once in onCreate and read only by the "lockDevice" command.
     */
    private DevicePolicyManager mDevicePolicyManager;

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate so mDeviceRepository is already filled when any
        // later callback reads it.
        AndroidInjection.inject(this);
        super.onCreate();
        createNotificationChannel();
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context
                .DEVICE_POLICY_SERVICE);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is written onto the DTO object the repository returns; this method neither
        // saves nor uploads it, so whether it reaches the server depends on other code holding
        // that same object.
        DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
        Timber.v("onNewToken: %s", deviceDto);
        // With no device record yet, the new token is only logged and then dropped.
        if (deviceDto != null) {
            deviceDto.setFirebaseToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getData holds the message's key/value payload; a message without the command key leaves
        // notification null below.
        Map<String, String> data = remoteMessage.getData();

        // TextUtils.equals accepts null, and every literal compared below is non-null and
        // distinct, so a missing or unknown command matches nothing and at most one branch acts
        // per message. The checks are separate ifs, not else-if, so every comparison still runs
        // after a match.
        String notification = data.get("AndroidEmmNotification");
        Timber.d("** ON_MESSAGE: " + notification);

        // Policy, device and user updates all send the same "policy-changed" action, so listeners
        // cannot tell which of the three arrived.
        if (TextUtils.equals(notification, "PolicyUpdated")) {
            LocalBroadcast.sendBroadcast(this, "policy-changed");
        }

        if (TextUtils.equals(notification, "DeviceUpdate")) {
            LocalBroadcast.sendBroadcast(this, "policy-changed");
        }

        if (TextUtils.equals(notification, "UserUpdate")) {
            LocalBroadcast.sendBroadcast(this, "policy-changed");
        }

        // Each disable command sends its action with no extras; the matching enable command
        // further down sends a bundle.
        if (TextUtils.equals(notification, "EMMRemoteLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-remote-lock-disable");
        }

        if (TextUtils.equals(notification, "EMMGeoFenceLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-geo-fence-lock-disable");
        }

        if (TextUtils.equals(notification, "EMMWelcomeLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-welcome-lock-disable");
        }

        if (TextUtils.equals(notification, "EMMKioskLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-kiosk-lock-disable");
        }

        if (TextUtils.equals(notification, "EMMAcpLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-acp-lock-disable");
        }

        if (TextUtils.equals(notification, "EMMPowerLossLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "emm-power-loss-lock-disable");
        }

        // Two broadcasts go out, motion sensor first and lock disable second, mirroring the enable
        // branch, which turns the sensor on before sending its lock bundle.
        if (TextUtils.equals(notification, "EMMBubbleMakerLockDisable")) {
            LocalBroadcast.sendBroadcast(this, "disable_significant_motion_sensor");
            LocalBroadcast.sendBroadcast(this, "emm-bubble-maker-lock-disable");
        }

        // Update and reboot are only requested by broadcast; this service does no update or reboot
        // work itself.
        if (TextUtils.equals(notification, "EMMForceDpcUpdate")) {
            LocalBroadcast.sendBroadcast(this,"update_dpc_apk");
        }

        if (TextUtils.equals(notification, "EMMForceReboot")) {
            LocalBroadcast.sendBroadcast(this,"reboot_device");
        }

        if (TextUtils.equals(notification, "EMMRemoteLockEnable")) {
            // Every lock-enable branch starts from the same display fields. Strings are copied
            // as-is and are null when a key is absent.
            PersistableBundle bundle = new PersistableBundle();
            // Bundle keys on the left are what listeners read back and data keys on the right are
            // what the server sends; renaming either side quietly leaves that lock screen field
            // empty.
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE"
            // gives true while "1", "yes" or a missing key all give false.
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));

            // The bundle goes with the action so the listener can build the lock screen from it.
            LocalBroadcast.sendBroadcast(this, "emm-remote-lock-enable",
                                         bundle);
        }

        if (TextUtils.equals(notification, "EMMGeoFenceLockEnable")) {
            // Geofence lock adds coordinates, trigger flags and timing values on top of the common
            // display fields.
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));
            // Values arrive as strings in the data map, so numbers are converted through the
            // utilities helpers; whatever they return for a missing or malformed value becomes the
            // stored setting.
            bundle.putDouble("mlatitude",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseDouble(data.get("Latitude")));
            bundle.putDouble("mlongitude",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseDouble(data.get("Longitude")));
            // The four flags below each go through parseBoolean, so a server that omits one turns
            // that behaviour off.
            bundle.putBoolean("mTriggerLockFromAwsGeo", Boolean.parseBoolean(data.get("TriggerLockFromAwsGeo")));
            bundle.putBoolean("mMonitorOnDevice", Boolean.parseBoolean(data.get("MonitorOnDevice")));
            bundle.putBoolean("mSendGeoAlerts", Boolean.parseBoolean(data.get("SendGeoAlerts")));
            bundle.putBoolean("mLockOnDeviceGeo", Boolean.parseBoolean(data.get("LockOnDeviceGeo")));
            bundle.putInt("mGeoFenceRadius",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("GeoFenceRadius")));
            bundle.putInt("mPingsOutsideGeofence",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("PingsOutsideGeofence")));
            bundle.putInt("mDurationOutsideGeofence",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("DurationOutsideGeofence")));
            bundle.putInt("mLoiteringDelay",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("LoiteringDelay")));
            bundle.putInt("mNotificationResponsiveness",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("NotificationResponsiveness")));

            LocalBroadcast.sendBroadcast(this, "emm-geo-fence-lock-enable",
                                         bundle);
        }

        if (TextUtils.equals(notification, "EMMWelcomeLockEnable")) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));

            LocalBroadcast.sendBroadcast(this, "emm-welcome-lock-enable",
                                         bundle);
        }

        if (TextUtils.equals(notification, "EMMKioskLockEnable")) {
            // The welcome and ACP branches before this one send only the common fields; kiosk lock
            // adds them plus the launch target's package, class, action, extras, flags and startup
            // type.
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));
            // These six kiosk values stay unparsed strings, including flags and extras, so
            // interpreting them is left to the listener.
            bundle.putString("mKioskAction", data.get("LockKioskAction"));
            bundle.putString("mKioskClassName", data.get("LockKioskClassName"));
            bundle.putString("mKioskExtras", data.get("LockKioskExtras"));
            bundle.putString("mKioskFlags", data.get("LockKioskFlags"));
            bundle.putString("mKioskPackageName", data.get("LockKioskPackageName"));
            bundle.putString("mKioskStartupType", data.get("LockKioskStartupType"));

            LocalBroadcast.sendBroadcast(this, "emm-kiosk-lock-enable",
                                         bundle);
        }

        if (TextUtils.equals(notification, "EMMAcpLockEnable")) {
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));

            LocalBroadcast.sendBroadcast(this, "emm-acp-lock-enable",
                                         bundle);
        }

        if (TextUtils.equals(notification, "EMMPowerLossLockEnable")) {
            // Power-loss lock carries the common display fields plus a lock delay and alarm
            // timeout.
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            // The key is "mlockDelay" with a lowercase l, and listeners must use exactly that
            // spelling to read it.
            bundle.putInt("mlockDelay",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("LockDelay")));
            bundle.putInt("mAlarmTimeout",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("AlarmTimeout")));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));

            LocalBroadcast.sendBroadcast(this,
                                         "emm-power-loss-lock-enable",
                                         bundle);

        }

        if (TextUtils.equals(notification, "EMMBubbleMakerLockEnable")) {
            // Sent before the lock bundle is built, so listeners get the sensor enable ahead of
            // the lock enable.
            LocalBroadcast.sendBroadcast(this, "enable_significant_motion_sensor");

            // Bubble maker lock carries the largest bundle: common fields, the power-lock flag,
            // store and exit proximity and threshold values, timeouts, and three identifiers.
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString("mAlertText", data.get("LockMessage"));
            bundle.putString("mContactEmailText", data.get("LockEmail"));
            bundle.putString("mContactPhoneText", data.get("LockPhone"));
            bundle.putString("mUnlockPin", data.get("LockPin"));
            bundle.putString("mContactCompanyText", data.get("LockCompany"));
            bundle.putString("mContactAddressText", data.get("LockAddress"));
            bundle.putString("mImageURL", data.get("LockImageUrl"));
            bundle.putString("mInformationURL", data.get("LockInformationUrl"));
            bundle.putBoolean("mSoundEnabled", Boolean.parseBoolean(data.get("PlaySound")));
            // Parsed like the other flags, so any value other than a case-insensitive "true"
            // leaves power-lock off.
            bundle.putBoolean("mOnPowerLockEnabled",Boolean.parseBoolean(data.get("OnPowerLockEnabled")));
            bundle.putInt("mStoreBmProximityClose",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("StoreBmProximityClose")));
            bundle.putInt("mStoreBmProximityFar",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("StoreBmProximityFar")));
            bundle.putInt("mStoreBmNonActiveThreshold",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("StoreBmNonActiveThreshold")));
            bundle.putInt("mExitBmProximityClose",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ExitBmProximityClose")));
            bundle.putInt("mExitBmRelativeThreshold",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ExitBmRelativeThreshold")));
            bundle.putInt("mExitBmRelativeThresholdHigh",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ExitBmRelativeThresholdHigh")));
            bundle.putInt("mExitBmRelativeThresholdLow",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ExitBmRelativeThresholdLow")));
            // Store and exit identifiers are stored as received and can be null, unlike the
            // backroom identifier below.
            bundle.putString("mStoreBubbleMakerIdentifier", data.get("StoreBubbleMakerIdentifier"));
            bundle.putString("mExitBubbleMakerIdentifier", data.get("ExitBubbleMakerIdentifier"));
            bundle.putBoolean("mWarningSoundEnabled", Boolean.parseBoolean(data.get("WarningSoundEnabled")));
            bundle.putInt("mOutOfStoreDeltaThreshold",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("OutOfStoreDeltaThreshold")));
            bundle.putInt("mStoreBmLongTimeout",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("StoreBmLongTimeout")));
            bundle.putInt("mStoreBmShortTimeout",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("StoreBmShortTimeout")));
            bundle.putInt("mResetLockPauseDelay",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ResetLockPauseDelay")));
            // Uses the same bundle key and data key as the alarm timeout in the power-loss branch,
            // so listeners can read it the same way for both modes.
            bundle.putInt("mAlarmTimeout",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("AlarmTimeout")));
            bundle.putInt("mScreenOffAlarmDelay",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("ScreenOffAlarmDelay")));
            // Only this identifier gets a default: a missing value is stored as an empty string
            // rather than null.
            bundle.putString("mBackroomBubbleMakerIdentifier", data.get("BackroomBubbleMakerIdentifier") != null ? data.get("BackroomBubbleMakerIdentifier") : "");
            // The three backroom thresholds are still parsed from their keys even when no backroom
            // identifier was sent.
            bundle.putInt("mBackroomBmRelativeThreshold",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("BackroomBmRelativeThreshold")));
            bundle.putInt("mBackroomBmProximityFar",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("BackroomBmProximityFar")));
            bundle.putInt("mBackroomBmProximityClose",
                        BrictechUtilities.getInstance(getApplicationContext()).tryParseInt(data.get("BackroomBmProximityClose")));

            LocalBroadcast.sendBroadcast(this, "emm-bubble-maker-lock-enable",
                                         bundle);

        }

        if (TextUtils.equals(notification, "deactivateSamsungDemo")) {
            Timber.d("** deactivateSamsungDemo");
            // Like the other bare commands, this is only a broadcast; the extra log line marks it
            // in debug output.
            LocalBroadcast.sendBroadcast(this, "samsung-srm-disable");
        }

        // Wipe is only requested by broadcast; the erase itself happens wherever that action is
        // handled.
        if (TextUtils.equals(notification, "wipeDevice")) {
            Timber.d("** wipeDevice");
            LocalBroadcast.sendBroadcast(this, "wipe_device");
        }

        // Unlike every other command, this one acts directly instead of broadcasting.
        if (TextUtils.equals(notification, "lockDevice")) {
            Timber.d("** lockDevice");
            // DevicePolicyManager.lockNow throws SecurityException unless this app has an active
            // device admin with the force-lock policy; if it throws, the method ends before the
            // debug logs below.
            mDevicePolicyManager.lockNow();
        }

        //-- Debug FCM messages
        Timber.d("Notification received, message: %s", remoteMessage);
        // Only the data keys are logged here, not their values.
        Timber.d("Notification received, data: %s", data.keySet());
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; flags 0 asks for no extra package details.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void createNotificationChannel() {
    }
}
