/*
 * Maps a message string to a newly built command object through a single switch. Each command is
 * given only the pieces its constructor takes: the Context, the Intent held by this registry, the
 * shared dependency map, or a mix of these. Commands that take the Intent read it from the one
 * Intent passed to the constructor. The caller asks getCommand for a message, checks the result
 * for null and calls execute on it; the registry itself never runs a command.
 */
package com.obrovan.senncodpc.provisioning.received_intents;

import android.content.Context;
import android.content.Intent;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.intents.ClearDemoDataCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.RebootDeviceCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.SecurityTokenRequestCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.SendAppDeviceDetailsCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.UpdateDpcApkCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.WipeDeviceCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands.*;
import com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands.*;
import com.obrovan.senncodpc.provisioning.received_intents.intents.mpc_commands.RestartMPCApplicationCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.mpc_commands.SendMPCDeviceDetailsCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.srm_commands.SamsungSRMActivationCommand;
import com.obrovan.senncodpc.provisioning.received_intents.intents.srm_commands.SamsungSRMDisableCommand;

import java.util.Map;

/**
 * Picks the command that handles a local broadcast message, built with what that command needs.
 */
public class ReceivedIntentRegistry {

    private final Context context;
    /**
     * Only commands constructed with the Intent can read it; the others never see it.
     */
    private final Intent intent;
    /**
     * Stored as given, not copied, so every command receives the caller's own map keyed by
     * BrictechEnums.DependencyMappings.
     */
    private final Map<BrictechEnums.DependencyMappings, Object> deps;

    /**
     * Arguments are stored without null checks.
     */
    public ReceivedIntentRegistry(Context context, Intent intent, Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        this.intent = intent;
        this.deps = dependencyMap;
    }

    /**
     * @return the command for the message, or null for a message no command handles
     */
    public OnReceiveIntentsCommand getCommand(String message) {
        // A switch on a String calls hashCode on the value and would throw on null, so null is
        // answered first with no command.
        if (message == null) {
            return null;
        }
        // Case labels must be compile-time constants, so each LocalBroadcast name here is a
        // constant String, and a repeated label would not compile. Each call builds a new command
        // object, so repeated messages share no command instance.
        switch (message) {
            // Enrollment and sync events. Nine of these eleven take the dependency map. The
            // enroll-failure handler takes only the Context and Intent, and the schedule reset
            // takes only the Context.
            case LocalBroadcast.EVENT_ENROLL_SILENTLY: return new EventEnrollSilentlyCommand(context, intent, deps);
            case LocalBroadcast.EVENT_ENROLL_SILENTLY_FAILED: return new EventEnrollSilentlyFailedCommand(context, intent);
            case LocalBroadcast.EVENT_ENSURE_WORKING_ENVIRONMENT: return new EventEnsureWorkingEnvironmentCommand(context, deps);
            case LocalBroadcast.EVENT_PASSWORD_CHANGED: return new EventPasswordChangedCommand(deps);
            case LocalBroadcast.EVENT_HANDLE_SYNC_JOB: return new EventHandleSyncJobCommand(context, deps);
            case LocalBroadcast.EVENT_HANDLE_RESET_SYNC_SCHEDULES: return new EventHandleResetSyncSchedulesCommand(context);
            case LocalBroadcast.EVENT_HANDLE_SYNC_BRICTECH_STATUS: return new EventHandleSyncBrictechStatusCommand(context, deps);
            // The locked and unlocked status events also take the Intent, unlike the plain status
            // sync above.
            case LocalBroadcast.EVENT_HANDLE_SYNC_BRICTECH_STATUS_LOCKED: return new EventHandleSyncBrictechStatusLockedCommand(context, intent, deps);
            case LocalBroadcast.EVENT_HANDLE_SYNC_BRICTECH_STATUS_UNLOCKED: return new EventHandleSyncBrictechStatusUnlockedCommand(context, intent, deps);
            case LocalBroadcast.EVENT_HANDLE_SYNC_BRICTECH_LOCK_UPDATE: return new EventHandleSyncBrictechLockUpdateCommand(context, deps);
            case LocalBroadcast.EVENT_HANDLE_BRICTECH_NETWORK_CONNECTIVITY_JOB: return new EventHandleBrictechNetworkConnectivityJobCommand(context, deps);

            // Lock commands. Every enable handler takes the Context and Intent, and the ACP and
            // bubble-maker ones also take the map. The disable handlers take only the Context,
            // except the bubble-maker ones, which use the map.
            case LocalBroadcast.EMM_REMOTE_LOCK_ENABLE: return new EmmRemoteLockEnableCommand(context, intent);
            case LocalBroadcast.EMM_REMOTE_LOCK_DISABLE: return new EmmRemoteLockDisableCommand(context);
            case LocalBroadcast.EMM_KIOSK_LOCK_ENABLE: return new EmmKioskLockEnableCommand(context, intent);
            case LocalBroadcast.EMM_KIOSK_LOCK_TEMPORARY_DISABLE: return new EmmKioskLockTemporaryDisableCommand(context);
            case LocalBroadcast.EMM_KIOSK_LOCK_DISABLE: return new EmmKioskLockDisableCommand(context);
            case LocalBroadcast.EMM_WELCOME_LOCK_ENABLE: return new EmmWelcomeLockEnableCommand(context, intent);
            case LocalBroadcast.EMM_WELCOME_LOCK_DISABLE: return new EmmWelcomeLockDisableCommand(context);
            case LocalBroadcast.EMM_ACP_LOCK_ENABLE: return new EmmACPLockEnableCommand(context, intent, deps);
            case LocalBroadcast.EMM_ACP_LOCK_DISABLE: return new EmmACPLockDisableCommand(context);
            case LocalBroadcast.EMM_POWER_LOSS_LOCK_ENABLE: return new EmmPowerLossLockEnableCommand(context, intent);
            case LocalBroadcast.EMM_POWER_LOSS_LOCK_DISABLE: return new EmmPowerLossLockDisableCommand(context);
            case LocalBroadcast.EMM_BUBBLE_MAKER_LOCK_ENABLE: return new EmmBubbleMakerLockEnableCommand(context, intent, deps);
            // This temporary disable is built from the map alone, whereas the kiosk temporary
            // disable takes only the Context.
            case LocalBroadcast.EMM_BUBBLE_MAKER_LOCK_TEMPORARY_DISABLE: return new EmmBubbleMakerLockTemporaryDisableCommand(deps);
            case LocalBroadcast.EMM_BUBBLE_MAKER_LOCK_DISABLE: return new EmmBubbleMakerLockDisableCommand(context, deps);
            case LocalBroadcast.EMM_BUBBLE_MAKER_LOCK_STARTUP: return new EmmBubbleMakeLockStartupCommand(context, deps);
            case LocalBroadcast.EMM_GEO_FENCE_LOCK_ENABLE: return new EmmGeoFenceLockEnableCommand(context, intent);
            case LocalBroadcast.EMM_GEO_FENCE_LOCK_REENABLE: return new EmmGeoFenceLockReenableCommand(context);
            case LocalBroadcast.EMM_GEO_FENCE_LOCK_DISABLE: return new EmmGeoFenceLockDisableCommand(context);
            // Geofence messages form two groups. The GEOFENCE_* ones take the Intent, and the
            // enter and exit ones also take the map. The ANDROID_GEOFENCE_* enter, exit and dwell
            // take the Context and map but no Intent.
            case LocalBroadcast.GEOFENCE_LOCATION_CHANGED: return new GeoFenceLocationChangedCommand(context, intent);
            case LocalBroadcast.GEOFENCE_TRANSITION_ENTER: return new GeoFenceTransitionEnterCommand(context, intent, deps);
            case LocalBroadcast.GEOFENCE_TRANSITION_EXIT: return new GeoFenceTransitionExitCommand(context, intent, deps);
            case LocalBroadcast.ANDROID_GEOFENCE_ENTER: return new AndroidGeoFenceEnterCommand(context, deps);
            case LocalBroadcast.ANDROID_GEOFENCE_EXIT: return new AndroidGeoFenceExitCommand(context, deps);
            case LocalBroadcast.ANDROID_GEOFENCE_DWELL: return new AndroidGeofenceDwellCommand(context, deps);
            // Brictech user-action and sensor messages. In this group only the two power events
            // also receive the Context; every other handler is built from the map alone.
            case LocalBroadcast.BRICTECH_ACP_ACCEPTANCE: return new BrictechACPAcceptanceCommand(deps);
            case LocalBroadcast.BRICTECH_ACP_INFORMATION_lINK_CLICKED: return new BrictechACPInfoLinkClickedCommand(deps);
            case LocalBroadcast.BRICTECH_WELCOME_INFORMATION_lINK_CLICKED: return new BrictechWelcomeInfoLinkClickedCommand(deps);
            case LocalBroadcast.BRICTECH_WELCOME_CLOSED_CLICKED: return new BrictechWelcomeClosedClickedCommand(deps);
            case LocalBroadcast.BRICTECH_POWER_CONNECTED: return new BrictechPowerConnectedCommand(context, deps);
            case LocalBroadcast.BRICTECH_POWER_DISCONNECTED: return new BrictechPowerDisconnectedCommand(context, deps);
            case LocalBroadcast.SENSOR_MOTION_DETECTED: return new MotionDetectedEnableBubbleMakerScanCommand(deps);
            case LocalBroadcast.ENABLE_MOTION_SENSOR: return new MotionSensorEnableCommand(deps);
            case LocalBroadcast.DISABLE_MOTION_SENSOR: return new MotionSensorDisableCommand(deps);
            case LocalBroadcast.START_B3_INVENTORY_SCAN: return new BrictechB3InventoryScanCommand(deps);

            // Device-wide commands. Each takes the map, and only SEND_APP_DEVICE_DETAILS also
            // receives the Intent.
            case LocalBroadcast.REBOOT_DEVICE: return new RebootDeviceCommand(context, deps);
            case LocalBroadcast.WIPE_DEVICE: return new WipeDeviceCommand(context, deps);
            case LocalBroadcast.CLEAR_DEMO_DATA: return new ClearDemoDataCommand(context, deps);
            case LocalBroadcast.UPDATE_DPC_APK: return new UpdateDpcApkCommand(context, deps);
            case LocalBroadcast.SECURITY_TOKEN_REQUEST: return new SecurityTokenRequestCommand(deps);
            case LocalBroadcast.SEND_APP_DEVICE_DETAILS: return new SendAppDeviceDetailsCommand(intent, deps);
            case LocalBroadcast.SEND_MPC_DEVICE_DETAILS: return new SendMPCDeviceDetailsCommand(deps);
            case LocalBroadcast.RESTART_MPC_APPLICATION: return new RestartMPCApplicationCommand(context, deps);
            case LocalBroadcast.SAMSUNG_SRM_ACTIVATION: return new SamsungSRMActivationCommand(context, deps);
            case LocalBroadcast.SAMSUNG_SRM_DISABLE: return new SamsungSRMDisableCommand(context, deps);
            // An unknown message returns null, just as a null message does. The caller cannot tell
            // the two apart and must skip execution for both.
            default: return null;
        }
    }
}
