/*
 * Keeps the geofence lock's settings in one shared instance and persists them to the
 * "GeoFenceLockSettings" SharedPreferences file, which the base class is given. The constructor
 * loads the saved values. updateLockSettings copies a PersistableBundle into the fields and then
 * hands the bundle to the base class. The enable and disable overrides each reset the in-fence
 * flag to true and save before changing the active state. Coordinates are doubles in memory but
 * are written as floats, so a value read back after a save keeps only float precision.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

public class BrictechGeoFenceLock extends BrictechBaseLock {
    private double mlatitude;
    private double mlongitude;
    private int mGeoFenceRadius;
    private int mLoiteringDelay;
    private int mNotificationResponsiveness;
    private int mPingsOutsideGeofence;
    private int mDurationOutsideGeofence;
    private int mInstancesOutsideGeofence;
    private boolean mInGeoFence;
    private boolean mMonitorOnDevice;
    private boolean mSendGeoAlerts;
    private boolean mTriggerLockFromAwsGeo;
    private boolean mLockOnDeviceGeo;

    /**
     * Set only through their own setters, never from the settings bundle, but saved and loaded
     * with the rest; their keys are public so other code can refer to the same stored names.
     */
    private boolean insideAndroidGeofence;
    private boolean androidGeoFenceFailure;
    public static final String INSIDE_ANDROID_GEOFENCE = "insideAndroidGeofence";
    public static final String ANDROID_GEOFENCE_FAILURE = "androidGeofenceFailure";

    private static final String LATITUDE = "mlatitude";
    private static final String LONGITUDE = "mlongitude";
    private static final String GEOFENCE_RADIUS = "mGeoFenceRadius";
    private static final String PINGS_OUTSIDE_GEOFENCE = "mPingsOutsideGeofence";
    private static final String DURATION_OUTSIDE_GEOFENCE = "mDurationOutsideGeofence";
    private static final String LOITERING_DELAY = "mLoiteringDelay";
    private static final String NOTIFICATION_RESPONSIVENESS = "mNotificationResponsiveness";
    private static final String TRIGGER_LOCK_FROM_AWS = "mTriggerLockFromAwsGeo";
    private static final String MONITOR_ON_DEVICE = "mMonitorOnDevice";
    private static final String SEND_GEO_ALERTS = "mSendGeoAlerts";
    private static final String LOCK_ON_DEVICE_GEO = "mLockOnDeviceGeo";
    private static final String INST_OUT_GEOFENCE = "mInstancesOutsideGeofence";
    private static final String IN_GEOFENCE = "mInGeoFence";

    /**
     * Created lazily by getInstance; one instance serves the whole process.
     */
    private static BrictechGeoFenceLock mInstance;

    /**
     * loadLockSettings runs after the base constructor, so the preferences name and mContext it
     * relies on are already in place; the type is set afterwards, overriding whatever was loaded.
     */
    protected BrictechGeoFenceLock (Context context) {
        super(context, "GeoFenceLockSettings");
        loadLockSettings();
        setmLockType(BrictechEnums.BrictechLocks.BricTech_GeoFence);
    }

    public void setInsideAndroidGeofence(boolean inside) {
        insideAndroidGeofence = inside;
    }
    public boolean isInsideAndroidGeofence() {
        return insideAndroidGeofence;
    }
    public void setAndroidGeofenceFailure(boolean fail) {
        androidGeoFenceFailure = fail;
    }
    public boolean isAndroidGeofenceFailure () {
        return  androidGeoFenceFailure;
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; only the Context from the
     * first call is kept, and later arguments are ignored.
     */
    public static synchronized BrictechGeoFenceLock getInstance(Context context) {
        if (mInstance == null)
            mInstance = new BrictechGeoFenceLock(context);

        return mInstance;
    }


    public double getmlatitude() { return mlatitude; }
    public void setmlatitude(double latitude) { this.mlatitude = latitude; }
    public double getmlongitude() { return mlongitude; }
    public void setmlongitude(double mlongitude) { this.mlongitude = mlongitude; }
    public boolean ismMonitorOnDevice() { return mMonitorOnDevice; }
    public void setmMonitorOnDevice(boolean mMonitorOnDevice) {this.mMonitorOnDevice = mMonitorOnDevice; }
    public boolean ismSendGeoAlerts() {
        return mSendGeoAlerts;
    }
    public void setmSendGeoAlerts(boolean mSendGeoAlerts) {
        this.mSendGeoAlerts = mSendGeoAlerts;
    }
    public boolean ismTriggerLockFromAwsGeo() { return mTriggerLockFromAwsGeo; }
    public void setmTriggerLockFromAwsGeo(boolean mTriggerLockonAwsGeo) {this.mTriggerLockFromAwsGeo = mTriggerLockonAwsGeo; }
    public boolean ismLockOnDeviceGeo() { return mLockOnDeviceGeo; }
    public void setmLockOnDeviceGeo(boolean mlockOnDeviceGeo) { this.mLockOnDeviceGeo = mlockOnDeviceGeo; }
    public int getmGeoFenceRadius() {
        return mGeoFenceRadius;
    }
    public void setmGeoFenceRadius(int mGeoFenceRadius) {
        this.mGeoFenceRadius = mGeoFenceRadius;
    }
    public int getmLoiteringDelay() { return mLoiteringDelay; }
    public void setmLoiteringDelay(int mLoiteringDelay) { this.mLoiteringDelay = mLoiteringDelay; }
    public int getmNotificationResponsiveness() {
        return mNotificationResponsiveness;
    }
    public void setmNotificationResponsiveness(int mNotificationResponsiveness) {
        this.mNotificationResponsiveness = mNotificationResponsiveness;
    }
    public int getmPingsOutsideGeofence() { return mPingsOutsideGeofence; }
    public void setmPingsOutsideGeofence(int mPingsOutsideGeofence) {
        this.mPingsOutsideGeofence = mPingsOutsideGeofence;
    }
    public int getmDurationOutsideGeofence() {
        return mDurationOutsideGeofence;
    }
    public void setmDurationOutsideGeofence(int mDurationOutsideGeofence) { this.mDurationOutsideGeofence = mDurationOutsideGeofence; }
    public int getmInstancesOutsideGeofence() {
        return  mInstancesOutsideGeofence;
    }
    public void setmInstancesOutsideGeofence(int mInstancesOutsideGeofence) { this.mInstancesOutsideGeofence = mInstancesOutsideGeofence; }
    public boolean ismInGeoFence() {
        return mInGeoFence;
    }
    public void setmInGeoFence(boolean mInGeoFence) {this.mInGeoFence = mInGeoFence; }

   @Override
   public void updateLockSettings(PersistableBundle extras) {
        // getDouble returns 0.0 for an absent key, so zero is read as "not supplied" and the
        // previous latitude stays; e.g. a bundle holding only mGeoFenceRadius=200 changes the
        // radius and leaves both coordinates as they were.
        double temp = extras.getDouble(LATITUDE);
        if (temp != 0)
            setmlatitude(temp);

        temp = extras.getDouble(LONGITUDE);
        if (temp != 0)
            setmlongitude(temp);

       // Same zero-means-absent rule as the coordinates; radius 0 keeps the old radius.
       int radius = extras.getInt(GEOFENCE_RADIUS);
       if (radius != 0)
           setmGeoFenceRadius(radius);

       // Unlike the three values above, these are applied unconditionally, so a key missing from
       // the bundle resets its field to 0 or false.
       setmPingsOutsideGeofence(extras.getInt(PINGS_OUTSIDE_GEOFENCE));
       setmDurationOutsideGeofence(extras.getInt(DURATION_OUTSIDE_GEOFENCE));
       setmLoiteringDelay(extras.getInt(LOITERING_DELAY));
       setmNotificationResponsiveness(extras.getInt(NOTIFICATION_RESPONSIVENESS));
       setmTriggerLockFromAwsGeo(extras.getBoolean(TRIGGER_LOCK_FROM_AWS));
       setmMonitorOnDevice(extras.getBoolean(MONITOR_ON_DEVICE));
       setmSendGeoAlerts(extras.getBoolean(SEND_GEO_ALERTS));
       setmLockOnDeviceGeo(extras.getBoolean(LOCK_ON_DEVICE_GEO));

       setmInstancesOutsideGeofence(0);   // Reset on each settings update
       // Fresh settings start with the device counted as inside the fence.
       setmInGeoFence(true);

       setmLockType(BrictechEnums.BrictechLocks.BricTech_GeoFence);
       // The base update runs last, after every geofence field and the lock type are already set.
       super.updateLockSettings(extras);
   }

    @Override
    public boolean setLockNotEnabled() {
        // Read before any state changes so the caller learns whether the lock had been triggered
        // before it was disabled.
        boolean lockWasTriggered = ismLockTriggered();

        setmLockEnabled(false);
        setmInGeoFence(true);
        // Saved before setLockNotActive, so the disabled flag and the in-fence reset are written
        // even if the later call changes other state.
        saveLockSettings();
        setLockNotActive();

        return lockWasTriggered;
    }

    @Override
    public void setLockIsEnabled() {
        setmLockEnabled(true);
        setmInGeoFence(true);
        saveLockSettings();

        // The lock becomes active on enable only when the remote trigger flag is set; otherwise it
        // stays enabled but not active.
        if (ismTriggerLockFromAwsGeo())
            setLockIsActive();
}

    @Override
    public void loadLockSettings() {

        super.loadLockSettings();
        SharedPreferences sp = mContext.getSharedPreferences(getmPreferencesName(), Context.MODE_PRIVATE);

        // Stored as floats and widened back to double; 0.0 when nothing has been saved yet.
        setmlatitude(sp.getFloat(LATITUDE, 0.0f));
        setmlongitude(sp.getFloat(LONGITUDE, 0.0f));
        setmMonitorOnDevice(sp.getBoolean(MONITOR_ON_DEVICE, false));
        setmSendGeoAlerts(sp.getBoolean(SEND_GEO_ALERTS, false));
        setmTriggerLockFromAwsGeo(sp.getBoolean(TRIGGER_LOCK_FROM_AWS, false));
        setmLockOnDeviceGeo(sp.getBoolean(LOCK_ON_DEVICE_GEO, false));
        setmGeoFenceRadius(sp.getInt(GEOFENCE_RADIUS, 0));
        // The pings-outside count defaults to 3 on first load, while the other counters default to
        // 0.
        setmPingsOutsideGeofence(sp.getInt(PINGS_OUTSIDE_GEOFENCE, 3));
        setmDurationOutsideGeofence(sp.getInt(DURATION_OUTSIDE_GEOFENCE, 0));
        setmLoiteringDelay(sp.getInt(LOITERING_DELAY, 0));
        setmNotificationResponsiveness(sp.getInt(NOTIFICATION_RESPONSIVENESS, 0));
        setmInstancesOutsideGeofence(sp.getInt(INST_OUT_GEOFENCE, 0));
        // With no saved value the device is assumed to be inside the fence.
        setmInGeoFence(sp.getBoolean(IN_GEOFENCE, true));

        setmLockType(BrictechEnums.BrictechLocks.BricTech_GeoFence);
        setInsideAndroidGeofence(sp.getBoolean(INSIDE_ANDROID_GEOFENCE, false));
        // Defaults to true, so before any stored value exists the Android geofence is reported as
        // failed.
        setAndroidGeofenceFailure(sp.getBoolean(ANDROID_GEOFENCE_FAILURE, true));
    }

    @Override
    public void saveLockSettings() {
        // The base class writes its fields first; this editor then adds the geofence keys to the
        // same preferences file.
        super.saveLockSettings();
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getmPreferencesName(),Context.MODE_PRIVATE).edit();

        editor.putFloat(LATITUDE, (float)getmlatitude());
        editor.putFloat(LONGITUDE, (float)getmlongitude());
        editor.putBoolean(MONITOR_ON_DEVICE, ismMonitorOnDevice());
        editor.putBoolean(SEND_GEO_ALERTS, ismSendGeoAlerts());
        editor.putBoolean(TRIGGER_LOCK_FROM_AWS, ismTriggerLockFromAwsGeo());
        editor.putBoolean(LOCK_ON_DEVICE_GEO, ismLockOnDeviceGeo());
        editor.putInt(GEOFENCE_RADIUS, getmGeoFenceRadius());
        editor.putInt(PINGS_OUTSIDE_GEOFENCE, getmPingsOutsideGeofence());
        editor.putInt(DURATION_OUTSIDE_GEOFENCE, getmDurationOutsideGeofence());
        editor.putInt(LOITERING_DELAY, getmLoiteringDelay());
        editor.putInt(NOTIFICATION_RESPONSIVENESS, getmNotificationResponsiveness());
        editor.putInt(INST_OUT_GEOFENCE, getmInstancesOutsideGeofence());
        editor.putBoolean(IN_GEOFENCE, ismInGeoFence());
        editor.putBoolean(INSIDE_ANDROID_GEOFENCE, isInsideAndroidGeofence());
        editor.putBoolean(ANDROID_GEOFENCE_FAILURE, isAndroidGeofenceFailure());

        // commit writes synchronously and blocks the calling thread until the file is stored; its
        // boolean result is not checked.
        editor.commit();
    }
}
