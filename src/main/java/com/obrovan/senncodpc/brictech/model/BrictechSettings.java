/*
 * Keeps one shared, persisted settings object for the app, backed by a private SharedPreferences
 * file named by PREF_NAME in a context obtained from ContextUtil. getInstance builds the object
 * once, and its constructor immediately fills every field from that file or from per-key defaults.
 * Callers change fields through the accessors, most of them Lombok-generated, and must then call
 * saveBrictechSettings, since setters alone touch only memory. updateBrictechSettings combines the
 * two and also notifies BrictechLockService when the enabled flag actually changes. The fields are
 * not guarded, so concurrent setters and saves can interleave.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.ContextUtil;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for the instance fields, so
 * every field, mContext included, is part of equals and toString; the accessors written below are
 * used in place of generated ones with the same name.
 */
@Data
public class BrictechSettings {
    /**
     * The context whose SharedPreferences back this object; it is also the context handed to
     * BrictechLockService.
     */
    public Context mContext;

    /**
     * Read and written only through ismBrictechEnabled and setmBrictechEnabled, and persisted
     * under the key "mBrictechEnabled".
     */
    private boolean mBrictechEnabled = false;

    private String enterpriseId;
    private String deviceId;
    private String securityToken;
    private String storeId;
    private String deviceGuid;

    private String accountId;
    private String wifiSsid;
    private String wifiSsidPassword;
    private boolean cellularConnectionPreferred;
    private boolean dpcHidden;

    /**
     * Allow or prevent the deletion of media files
     */
    private boolean mediaDeletionEnabled;

    /**
     * Clear demo data if true.
     */
    private boolean clearDemoDataEnabled;

    /**
     * Disable GPS monitoring if true
     */
    private boolean gpsMonitoringDisabled;

    /**
     * Allow or disable cellular checkins
     */
    private boolean cellularCheckinEnabled;

    private boolean awsLoggingEnabled;

    private boolean deviceStatusBackroom;

    private boolean emmCheckinHours;
    /**
     * When nothing is stored, loading sets this to 30 and awsCheckinFrequency to 15; the units are
     * not defined here.
     */
    private int emmCheckinFrequency;

    private boolean awsCheckinHours;
    private int awsCheckinFrequency;

    /**
     * Persisted under the key "celluarCheckinFrequency"; load and save must keep using that exact
     * spelling, or a stored value will no longer be found and reads fall back to 0.
     */
    private int cellularCheckinFrequency;

    /**
     * Minimum number of bytes to transmit at each checkin
     */
    private int minimumAcpTransmissionBytes;

    /**
     * Running total of ACP bytes transmitted
     */
    private long currentAcpTransmissionBytes;

    /**
     * ACP bytes transmitted during current session
     */
    private long sessionAcpTransmissionBytes;

    /**
     * ACP bytes transmitted during last checkin
     */
    private long sessionAcpTransmissionBytesLastCheckin;

    private long lastCellularCheckinTimestamp;

    private String demoStoreActivationId;
    private String demoApplicationActivationString;
    private String samsungSrmPackageName;
    private String samsungSrmActivationPackageName;

    private boolean activationCompleted;
    private boolean activationStoreCompleted;

    private int rebootSystemUptime;
    private boolean rebootEnabled;
    private int rebootTimeBeginning;
    private int rebootTimeEnding;

    private long mpcCheckinTimestamp;
    private boolean mpcActivated;

    /**
     * Latitude and longitude are persisted as the raw IEEE-754 bits of the double in a long
     * preference, which keeps full precision that a float preference would lose.
     */
    private double lastLatitude;
    private double lastLongitude;
    private float lastLocationAccuracy;
    private long lastLocationTimestamp;
    private float lastLocationSpeed;

    private String obrovanWifiSettings;

    private boolean dpcDownloadUnauthorized;
    private int unauthorizedDpcDownloadRequestsReceived;

    private long lastSyncCheckinTimestamp;


    /**
     * Shared by all instances; used only to resolve the storage context in the constructor.
     */
    private static final ContextUtil contextUtil = new ContextUtil();
    /**
     * Used both as the SharedPreferences file name and as the name passed to ContextUtil, so the
     * two must stay in step.
     */
    private static final String PREF_NAME = "BrictechSettings";

    // Singleton pattern
    private static BrictechSettings mInstance = null;

    /**
     * Loading in the constructor means a freshly built instance already reflects stored values, or
     * the defaults when the file or a key is missing.
     */
    protected BrictechSettings(Context context) {
        this.mContext = contextUtil.getDeviceProtectedStorageContext(context, PREF_NAME);
        loadBrictechSettings();
    }

    /**
     * Synchronized so two threads cannot both build an instance; only the first caller's context
     * is used, and contexts passed on later calls are ignored.
     */
    public static synchronized BrictechSettings getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BrictechSettings(context);
        }
        return mInstance;
    }

    public boolean ismBrictechEnabled() {
        return mBrictechEnabled;
    }

    public void setmBrictechEnabled(boolean mBrictechEnabled) {
        this.mBrictechEnabled = mBrictechEnabled;
    }

    public boolean isAwsLoggingEnabled() {
        return awsLoggingEnabled;
    }

    public void setAwsLoggingEnabled(boolean awsLoggingEnabled) {
        this.awsLoggingEnabled = awsLoggingEnabled;
    }

    public boolean isDeviceStatusBackroom() {
        return deviceStatusBackroom;
    }

    public void setDeviceStatusBackroom(boolean deviceStatusBackroom) {
        this.deviceStatusBackroom = deviceStatusBackroom;
    }

    /**
     * Sets the coordinate directly as a double value.
     */
    public void setLastLatitude(double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    /**
     * Treats the argument as raw double bits, as written by saveBrictechSettings, not as degrees;
     * an int or long argument picks this overload, so setLastLatitude(45) stores about 2.2e-322
     * rather than 45.0.
     */
    public void setLastLatitude(long lastLatitude) {
        this.lastLatitude = Double.longBitsToDouble(lastLatitude);
    }

    public void setLastLongitude(double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    /**
     * Same bit-pattern decoding as the long latitude setter; a stored 0 decodes to 0.0.
     */
    public void setLastLongitude(long lastLongitude) {
        this.lastLongitude = Double.longBitsToDouble(lastLongitude);
    }

    public long getLastSyncCheckinTimestamp() {
        return lastSyncCheckinTimestamp;
    }

    public void setLastSyncCheckinTimestamp(long lastSyncCheckinTimestamp) {
        this.lastSyncCheckinTimestamp = lastSyncCheckinTimestamp;
    }

    /**
     * Overwrites every in-memory field, so unsaved changes are lost when called again; a key
     * stored with another type makes the SharedPreferences getter throw ClassCastException.
     */
    public void loadBrictechSettings() {
        final SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        setmBrictechEnabled(settings.getBoolean("mBrictechEnabled", false));
        setEnterpriseId(settings.getString("enterpriseId", ""));
        setDeviceId(settings.getString("deviceId", ""));
        setDeviceGuid(settings.getString("deviceGuid", null));
        setAccountId(settings.getString("accountId", ""));
        setStoreId(settings.getString("storeId", ""));
        setActivationCompleted(settings.getBoolean("activationCompleted", false));
        setActivationStoreCompleted(settings.getBoolean("activationStoreCompleted", false));
        setDemoStoreActivationId(settings.getString("demoStoreActivationId", ""));
        setDemoApplicationActivationString(settings.getString("demoApplicationActivationString", ""));
        // deviceGuid, securityToken, wifiSsid and wifiSsidPassword default to null, while the other
        // strings default to "". Callers must handle null for these four.
        setSecurityToken(settings.getString("securityToken", null));
        // Reboot fields default to disabled with 0 uptime and a 0 to 0 window when nothing is
        // stored.
        setRebootEnabled(settings.getBoolean("rebootEnabled", false));
        setRebootSystemUptime(settings.getInt("rebootSystemUptime", 0));
        setRebootTimeBeginning(settings.getInt("rebootTimeBeginning", 0));
        setRebootTimeEnding(settings.getInt("rebootTimeEnding", 0));
        setSamsungSrmPackageName(settings.getString("samsungSrmPackageName", ""));
        setSamsungSrmActivationPackageName(settings.getString("samsungSrmActivationPackageName", ""));
        setWifiSsid(settings.getString("wifiSsid", null));
        setWifiSsidPassword(settings.getString("wifiSsidPassword", null));
        setCellularCheckinEnabled(settings.getBoolean("cellularCheckinEnabled", false));
        setAwsLoggingEnabled(settings.getBoolean("awsLoggingEnabled", false));
        setMediaDeletionEnabled(settings.getBoolean("mediaDeletionEnabled", false));
        setClearDemoDataEnabled(settings.getBoolean("clearDemoDataEnabled", false));
        setDeviceStatusBackroom(settings.getBoolean("deviceStatusBackroom", false));
        setDpcHidden(settings.getBoolean("dpcHidden", false));
        // Unlike the other flags this defaults to true, so GPS monitoring stays disabled until
        // false has been saved.
        setGpsMonitoringDisabled(settings.getBoolean("gpsMonitoringDisabled", true));
        setCellularConnectionPreferred(settings.getBoolean("cellularConnectionPreferred", false));
        // Read with the same misspelled key that saveBrictechSettings writes.
        setCellularCheckinFrequency(settings.getInt("celluarCheckinFrequency", 0));
        setAwsCheckinHours(settings.getBoolean("awsCheckinHours", false));
        setEmmCheckinHours(settings.getBoolean("emmCheckinHours", false));
        setAwsCheckinFrequency(settings.getInt("awsCheckinFrequency", 15));
        setEmmCheckinFrequency(settings.getInt("emmCheckinFrequency", 30));
        setMinimumAcpTransmissionBytes(settings.getInt("minimumAcpTransmissionBytes", 0));
        // The ACP byte counters are long values and must be read with getLong to match the putLong
        // calls in save.
        setCurrentAcpTransmissionBytes(settings.getLong("currentAcpTransmissionBytes", 0));
        setSessionAcpTransmissionBytes(settings.getLong("sessionAcpTransmissionBytes", 0));
        setSessionAcpTransmissionBytesLastCheckin(settings.getLong("sessionAcpTransmissionBytesLastCheckin", 0));
        setLastCellularCheckinTimestamp(settings.getLong("lastCellularCheckinTimestamp", 0));
        setMpcActivated(settings.getBoolean("mpcActivated", false));
        setMpcCheckinTimestamp(settings.getLong("mpcCheckinTimestamp", 0));
        setLastLocationSpeed(settings.getFloat("lastLocationSpeed", 0));
        setLastLocationAccuracy(settings.getFloat("lastLocationAccuracy", 0));
        setLastLocationTimestamp(settings.getLong("lastLocationTimestamp", 0));
        // 0 bits decode to 0.0, so a missing location reads back as latitude and longitude 0.0.
        setLastLatitude(settings.getLong("lastLatitude", 0));
        setLastLongitude(settings.getLong("lastLongitude", 0));
        setObrovanWifiSettings(settings.getString("obrovanWifiSettings", ""));
        setLastSyncCheckinTimestamp(settings.getLong("lastSyncCheckinTimestamp", 0));
        setDpcDownloadUnauthorized(settings.getBoolean("dpcDownloadUnauthorized", false));
        setUnauthorizedDpcDownloadRequestsReceived(settings.getInt("unauthorizedDpcDownloadRequestsReceived", 0));
    }


    /**
     * Writes every field in one editor batch, so all keys are replaced together rather than only
     * those that changed.
     */
    public void saveBrictechSettings() {
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("mBrictechEnabled", ismBrictechEnabled());
        editor.putString("enterpriseId", getEnterpriseId());
        editor.putString("deviceId", getDeviceId());
        // Android treats putString with null as removing the key, so null deviceGuid,
        // securityToken and wifi values read back as null through their null defaults.
        editor.putString("deviceGuid", getDeviceGuid());
        editor.putString("storeId", getStoreId());
        editor.putString("accountId", getAccountId());
        editor.putBoolean("activationCompleted", isActivationCompleted());
        editor.putBoolean("activationStoreCompleted", isActivationStoreCompleted());
        editor.putString("demoStoreActivationId", getDemoStoreActivationId());
        editor.putString("demoApplicationActivationString", getDemoApplicationActivationString());
        editor.putString("samsungSrmPackageName", getSamsungSrmPackageName());
        editor.putString("samsungSrmActivationPackageName", getSamsungSrmActivationPackageName());
        editor.putString("securityToken", getSecurityToken());
        editor.putBoolean("rebootEnabled", isRebootEnabled());
        editor.putInt("rebootSystemUptime", getRebootSystemUptime());
        editor.putInt("rebootTimeBeginning", getRebootTimeBeginning());
        editor.putInt("rebootTimeEnding", getRebootTimeEnding());
        editor.putString("wifiSsid", getWifiSsid());
        editor.putString("wifiSsidPassword", getWifiSsidPassword());
        editor.putBoolean("cellularCheckinEnabled", isCellularCheckinEnabled());
        editor.putBoolean("awsLoggingEnabled", isAwsLoggingEnabled());
        editor.putBoolean("mediaDeletionEnabled", isMediaDeletionEnabled());
        editor.putBoolean("clearDemoDataEnabled", isClearDemoDataEnabled());
        editor.putBoolean("gpsMonitoringDisabled", isGpsMonitoringDisabled());
        editor.putBoolean("deviceStatusBackroom", isDeviceStatusBackroom());
        editor.putBoolean("cellularConnectionPreferred", isCellularConnectionPreferred());
        editor.putBoolean("dpcHidden", isDpcHidden());
        editor.putInt("celluarCheckinFrequency", getCellularCheckinFrequency());
        editor.putBoolean("emmCheckinHours", isEmmCheckinHours());
        editor.putBoolean("awsCheckinHours", isAwsCheckinHours());
        editor.putInt("emmCheckinFrequency", getEmmCheckinFrequency());
        editor.putInt("awsCheckinFrequency", getAwsCheckinFrequency());
        editor.putInt("minimumAcpTransmissionBytes", getMinimumAcpTransmissionBytes());
        editor.putLong("currentAcpTransmissionBytes", getCurrentAcpTransmissionBytes());
        editor.putLong("sessionAcpTransmissionBytesLastCheckin", getSessionAcpTransmissionBytesLastCheckin());
        editor.putLong("sessionAcpTransmissionBytes", getSessionAcpTransmissionBytes());
        editor.putLong("lastCellularCheckinTimestamp", getLastCellularCheckinTimestamp());
        editor.putLong("mpcCheckinTimestamp", getMpcCheckinTimestamp());
        editor.putBoolean("mpcActivated", isMpcActivated());
        editor.putFloat("lastLocationSpeed", getLastLocationSpeed());
        editor.putFloat("lastLocationAccuracy", getLastLocationAccuracy());
        editor.putLong("lastLocationTimestamp", getLastLocationTimestamp());
        // doubleToRawLongBits is the inverse of the longBitsToDouble call used when loading, so a
        // saved coordinate reloads bit for bit; for example 1.0 is stored as 0x3FF0000000000000.
        editor.putLong("lastLatitude", Double.doubleToRawLongBits(getLastLatitude()));
        editor.putLong("lastLongitude", Double.doubleToRawLongBits(getLastLongitude()));
        editor.putString("obrovanWifiSettings", getObrovanWifiSettings());
        editor.putLong("lastSyncCheckinTimestamp", getLastSyncCheckinTimestamp());
        editor.putBoolean("dpcDownloadUnauthorized", isDpcDownloadUnauthorized());
        editor.putInt("unauthorizedDpcDownloadRequestsReceived", getUnauthorizedDpcDownloadRequestsReceived());
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure; a crash before the write finishes can lose the update.
        editor.apply();
    }

    /**
     * Calls the lock service only on a real transition: enabled false to true calls
     * triggerDPCStartup, true to false calls triggerBrictechDisable, and passing the current value
     * just saves again. Either call happens while ismBrictechEnabled still returns the old value,
     * before the flag is set and saved.
     */
    public void updateBrictechSettings(boolean brictechEnabled) {
        if (brictechEnabled && !ismBrictechEnabled()) {
            BrictechLockService.getInstance(mContext).triggerDPCStartup();
        }

        if (!brictechEnabled && ismBrictechEnabled()) {
            BrictechLockService.getInstance(mContext).triggerBrictechDisable();
        }

        // Setting and saving after the service call means the stored flag changes only once the
        // trigger call returns normally; an exception from the service leaves both memory and
        // storage unchanged.
        setmBrictechEnabled(brictechEnabled);
        saveBrictechSettings();
    }

}
