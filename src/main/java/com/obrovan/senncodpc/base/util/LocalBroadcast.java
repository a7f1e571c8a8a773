/*
 * Names the in-process events this app signals and sends them. Every event goes out under the
 * single action DPC_ACTION, with its name in the EXTRA_MESSAGE extra and, in one overload, a
 * PersistableBundle in EXTRA_EXTRAS. Sending goes through LocalBroadcastManager, so only receivers
 * registered with that manager inside this process see it.
 */
package com.obrovan.senncodpc.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import timber.log.Timber;

public class LocalBroadcast {
    /**
     * Receivers register for this one action and tell events apart by the EXTRA_MESSAGE string, so
     * each event constant needs a distinct value.
     */
    public static final String DPC_ACTION = "dpc-event";

    /**
     * Event names are matched by exact string, and the groups mix hyphen and underscore styles, so
     * receivers should compare against these constants rather than retyped strings.
     */
    public static final String EVENT_POLICY_CHANGED = "policy-changed";
    public static final String EVENT_ENROLL_SILENTLY = "enroll-silently";
    public static final String EVENT_ENROLL_SILENTLY_FAILED = "enroll-silently-failed";
    public static final String EVENT_PACKAGE_ADDED = "package-added";
    public static final String EVENT_PASSWORD_CHANGED = "password-changed";
    public static final String EVENT_HANDLE_SYNC_JOB = "handle-sync-job";
    public static final String GEOFENCE_TRANSITION_ENTER = "geofence_transition_enter";
    public static final String GEOFENCE_LOCATION_CHANGED = "geofence_location_change";
    public static final String GEOFENCE_TRANSITION_EXIT = "geofence_transition_exit";
    public static final String SAMSUNG_SRM_ACTIVATION = "samsung-srm-activation";
    public static final String SAMSUNG_SRM_DISABLE = "samsung-srm-disable";

    /**
     * A status sync job and its two outcome events share one prefix but are separate values.
     */
    public static final String EVENT_HANDLE_SYNC_BRICTECH_STATUS = "handle-sync-brictech-status-job";
    public static final String EVENT_HANDLE_SYNC_BRICTECH_STATUS_LOCKED = "handle-sync-brictech-status-job-locked";
    public static final String EVENT_HANDLE_SYNC_BRICTECH_STATUS_UNLOCKED = "handle-sync-brictech-status-job-unlocked";

    public static final String EVENT_HANDLE_SYNC_BRICTECH_LOCK_UPDATE = "handle-sync-brictech-lock-job";
    public static final String EVENT_ENSURE_WORKING_ENVIRONMENT = "event-ensure-working-environment";
    public static final String EVENT_HANDLE_BRICTECH_NETWORK_CONNECTIVITY_JOB = "handle-brictech-network-connectivity-job";
    /**
     * The force-update variant has its own value, so receivers can tell it apart from the plain
     * connectivity job.
     */
    public static final String EVENT_HANDLE_BRICTECH_NETWORK_CONNECTIVITY_JOB_FORCE_UPDATE = "handle-brictech-network-connectivity-job-force-update";
    public static final String EVENT_HANDLE_RESET_SYNC_SCHEDULES = "handle-reset-sync-schedules";

    /**
     * Lock groups from here on follow an enable and disable pattern, some with a temporary-disable
     * or re-enable step.
     */
    public static final String SYNC_BRICTECH_LOCK_STATUS = "sync-brictech-lock-status";
    public static final String EMM_KIOSK_LOCK_ENABLE = "emm-kiosk-lock-enable";
    public static final String EMM_KIOSK_LOCK_TEMPORARY_DISABLE = "emm-kiosk-lock-temporary-disable";
    public static final String EMM_KIOSK_LOCK_DISABLE = "emm-kiosk-lock-disable";

    public static final String EMM_BUBBLE_MAKER_LOCK_ENABLE = "emm-bubble-maker-lock-enable";
    public static final String EMM_BUBBLE_MAKER_LOCK_TEMPORARY_DISABLE = "emm-bubble-maker-lock-temporary-disable";
    public static final String EMM_BUBBLE_MAKER_LOCK_DISABLE = "emm-bubble-maker-lock-disable";

    public static final String EMM_BUBBLE_MAKER_LOCK_STARTUP = "emm-power-loss-lock-startup";

    public static final String EMM_POWER_LOSS_LOCK_ENABLE = "emm-power-loss-lock-enable";
    public static final String EMM_POWER_LOSS_LOCK_DISABLE = "emm-power-loss-lock-disable";

    public static final String EMM_GEO_FENCE_LOCK_ENABLE = "emm-geo-fence-lock-enable";
    public static final String EMM_GEO_FENCE_LOCK_REENABLE = "emm-geo-fence-lock-reenable";
    public static final String EMM_GEO_FENCE_LOCK_DISABLE = "emm-geo-fence-lock-disable";

    public static final String EMM_WELCOME_LOCK_ENABLE = "emm-welcome-lock-enable";
    public static final String EMM_WELCOME_LOCK_DISABLE = "emm-welcome-lock-disable";

    public static final String EMM_REMOTE_LOCK_ENABLE = "emm-remote-lock-enable";
    public static final String EMM_REMOTE_LOCK_DISABLE = "emm-remote-lock-disable";

    public static final String EMM_ACP_LOCK_ENABLE = "emm-acp-lock-enable";
    public static final String EMM_ACP_LOCK_DISABLE = "emm-acp-lock-disable";

    public static final String BRICTECH_ACP_ACCEPTANCE = "brictech-acp-acceptance";
    public static final String BRICTECH_ACP_INFORMATION_lINK_CLICKED = "brictech-acp-information-link-clicked";
    public static final String BRICTECH_WELCOME_INFORMATION_lINK_CLICKED = "brictech-welcome-information-link-clicked";
    public static final String BRICTECH_WELCOME_CLOSED_CLICKED = "brictech-welcome-closed-clicked";

    /**
     * Device-level command and sensor events, written with underscores.
     */
    public static final String REBOOT_DEVICE = "reboot_device";
    public static final String WIPE_DEVICE = "wipe_device";
    public static final String CLEAR_DEMO_DATA = "clear_demo_data";
    public static final String UPDATE_DPC_APK = "update_dpc_apk";
    public static final String RESTART_MPC_APPLICATION = "restart_mpc_application";
    public static final String SENSOR_MOTION_DETECTED = "sensor_motion_detected";
    public static final String DISABLE_MOTION_SENSOR = "disable_significant_motion_sensor";
    public static final String ENABLE_MOTION_SENSOR = "enable_significant_motion_sensor";
    public static final String BRICTECH_POWER_CONNECTED = "brictech-power-connected";
    public static final String BRICTECH_POWER_DISCONNECTED = "brictech-power-disconnected";
    public static final String ANDROID_GEOFENCE_ENTER = "android_geofence_enter";
    public static final String ANDROID_GEOFENCE_EXIT = "android_geofence_exit";
    public static final String ANDROID_GEOFENCE_DWELL = "android_geofence_dwell";

    /**
     * Extra keys: EXTRA_MESSAGE holds the event name and EXTRA_EXTRAS the optional bundle.
     */
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";

    /**
     * More event names, sent through the same action as the rest.
     */
    public static final String SEND_APP_DEVICE_DETAILS = "send_app_device_details";
    public static final String SEND_MPC_DEVICE_DETAILS = "send_mpc_device_details";
    public static final String SECURITY_TOKEN_REQUEST = "security-token-request";
    public static final String START_B3_INVENTORY_SCAN = "start_b3_inventory_scan";

    /**
     * LocalBroadcastManager queues the intent and delivers it on the main thread, so receivers run
     * after this returns. The intent carries only the action and the event name.
     */
    public static void sendBroadcast(Context context, String eventName) {
        Timber.d("sendLocalBroadcast " + eventName);
        Intent intent = new Intent(DPC_ACTION);
        intent.putExtra(EXTRA_MESSAGE, eventName);
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }

    /**
     * Same as the overload above plus the bundle. PersistableBundle is Parcelable, so receivers
     * read it back with getParcelableExtra under EXTRA_EXTRAS.
     */
    public static void sendBroadcast(Context context, String eventName, PersistableBundle persistableBundle) {
        Timber.d("sendLocalBroadcast " + eventName);
        Intent intent = new Intent(DPC_ACTION);
        intent.putExtra(EXTRA_MESSAGE, eventName);
        intent.putExtra(EXTRA_EXTRAS, persistableBundle);
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(intent);
    }
}
