/*
 * Declares the application's shared enums as nested types of one holder class. None of them has
 * fields, constructors or methods, so each is only a fixed set of named constants whose name() and
 * ordinal() come from how they are written and ordered here; renaming or reordering a constant
 * changes both. BrictechSound switches on BrictechAlarmState to start, delay or stop its alarm.
 */
package com.obrovan.senncodpc.brictech.utilities;

/**
 * Brictech enums are located here.
 */
public class BrictechEnums {

    /*
     *  This enum provides any wide visibilty enums that are needed by different parts of the application to describe
     * different states that are either detected by the application or disclosed to other components.
     */


    public enum PowerState {
        /**
         * PowerState_NotValid is declared first, so it has ordinal 0 and comes first in natural
         * enum ordering and in EnumSet and EnumMap iteration.
         */
        PowerState_NotValid,
        PowerState_Powered,
        PowerState_UnPowered,
        PowerState_PowerConnected,
        PowerState_PowerDisconnected,
    }

    public enum MpcStatus
    {
        Mpc_Pending_Checkin,
        Mpc_Active,
        Mpc_Paused,
        Mpc_Removed,
    }

    public enum BrictechPowerStatus
    {
        BricTech_OnPower,
        BricTech_OffPower,
    }

    //
    // BrictechActivities - activity types reported by the application
    //

    public enum BrictechActivities
    {
        BricTech_Startup,
        BricTech_PowerChange,
        BricTech_WifiChange,
        BricTech_GpsChange,
        BricTech_DeviceLocked,
        BricTech_DeviceUnlocked,
        BricTech_Heartbeat,
        BricTech_BM2Started,
        BricTech_BM2SignalReceived,
        BricTech_BubbleMakerStatusChange,
        BricTech_BM2Ended,
        BricTech_Diagnostic,
        BricTech_ScanResultError,
        BricTech_CellularCheckin,
        BricTech_AcpAcceptance,
        BricTech_AcpInformationUrl,
        BricTech_WelcomeInformationUrl,
        BricTech_WelcomeMessageClosed,
        BricTech_MpcRestart,
        BricTech_ProvisionComplete,
        BricTech_EmmPolicyUpdated,
        BricTech_GeofenceEnter,
        BricTech_GeofenceExit,
        BricTech_BackroomEnter,
        BricTech_BackroomExit,
        BricTech_SecurityTokenRequest,
        /**
         * From here the constants use upper-case names; valueOf and name() match each spelling
         * exactly as written, so both styles must be used as they stand.
         */
        BRICTECH_ANDROID_GEOFENCE_ENTER,
        BRICTECH_ANDROID_GEOFENCE_EXIT,
        BRICTECH_ANDROID_GEOFENCE_DWELL,
        BRICTECH_BLUETOOTH_BEACON_SCAN
    }

    public enum BubbleMakerBeaconType
    {
        IN_STORE,
        EXIT,
        BACKROOM,
    }


    /**
     * BrictechSound.setmAlarmState maps these states as follows: FullAlarm plays at the stream's
     * maximum volume, ExitWarning and ClosedWarningAlarm start at volume 5 and ramp up,
     * ClosedWarningDelay arms a timer that later moves to ClosedWarningAlarm, and Quiet stops
     * playback and cancels the timers.
     */
    public enum BrictechAlarmState
    {
        BrictechAlarm_Quiet,
        BrictechAlarm_FullAlarm,
        BrictechAlarm_ExitWarning,
        BrictechAlarm_ClosedWarningDelay,
        BrictechAlarm_ClosedWarningAlarm,
    }


    public enum BubbleMakerState
    {
        BubbleMaker_InStore,
        BubbleMaker_AtExit,
        BubbleMaker_OutsideStore,
        BubbleMaker_Stolen,
        BubbleMaker_BackInStore,
        BubbleMaker_ResetBLE,
        BubbleMaker_InStoreNoBLE,
        BubbleMaker_LockPaused,
        BubbleMaker_OnPower,
        BUBBLE_MAKER_BACKROOM,
    }

    public enum BubbleMakerType
            {
                BricTech_ISBM2,
                BricTech_EBM2,
        BRICTECH_BRM2
    }

    public enum BrictechLocks
    {
        BricTech_Undefined,
        BricTech_RemoteEmm,
        BricTech_GeoFence,
        BricTech_PowerLoss,
        BricTech_BubbleMaker,
        BricTech_Acp,
        BricTech_Welcome,
        BricTech_Wifi,
        BricTech_Kiosk,
    }

    public enum DependencyMappings
    {
        BRICTECH_ACTIVITY_SERVICE,
        POLICY_REPO,
        OBROVAN_EMM_SERVICE,
        ENROLLMENT_REPO,
        AFW_ACCOUNT_SUPPORT,
        POWER_BATTERY_SERVICE,
        BUBBLE_MAKER_SERVICE,
        DEMO_MODE_REPO,
        MOTION_SENSOR_SERVICE,
        PRIVATE_APP_REPOSITORY,
        FEASY_BEACON_SCAN_SERVICE,
    }

}
