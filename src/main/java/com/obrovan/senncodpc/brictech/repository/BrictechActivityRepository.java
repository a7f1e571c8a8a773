/*
 * Builds activity reports describing this device's current state, tagged with an activity type,
 * for a check-in payload. Each public overload starts from buildBrictechActivityDto and then adds
 * a status message and, depending on the overload, a diagnostic note, a Bluetooth scan sighting, a
 * power-change history or a bubble maker state. The shared builder rebuilds the last location from
 * values stored in BrictechSettings, recomputes and saves the session mobile byte count, and fills
 * the remaining fields from telephony, Wi-Fi, TrafficStats, the package manager and
 * BrictechLockService. Every public method is synchronized on the repository instance, so two
 * reports built through this repository never interleave that read-compute-save of the byte
 * counter.
 */
package com.obrovan.senncodpc.brictech.repository;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.brictech.dto.AndroidBubbleMakerLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidGeoFenceLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidKioskLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidLAcpLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidPowerLossLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidRemoteLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidWelcomeLockDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityLockStatusDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityPowerChangeDto;
import com.obrovan.senncodpc.brictech.dto.BrictechBubbleMakerHistoryDto;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMaker;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.brictech.utilities.BrictechWifi;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected as a singleton, so callers in the same injection scope share one instance and therefore
 * one synchronization lock for report building.
 */
@Singleton
public class BrictechActivityRepository {
    private final Context mContext;
    private final DeviceRepository mDeviceRepository;

    /**
     * Source of the per-lock DTOs that getLockStatusList turns into the LockStatus entries of
     * every report.
     */
    private final BrictechLockService mBrictechLockService;

    /**
     * Sentinel IMEI value: getIMEI and getIMEI2 return an empty string instead of this value, so
     * an all-zero modem answer is reported the same as no IMEI at all.
     */
    private final String noIMEI = "000000000000000";

    @Inject
    public BrictechActivityRepository(Context context, DeviceRepository deviceRepository) {
        mContext = context;
        mDeviceRepository = deviceRepository;

        // The lock service is looked up once here and reused for the repository's lifetime instead
        // of being fetched per report.
        mBrictechLockService = BrictechLockService.getInstance(context);
    }

    /**
     * Activity-only report: the status message is the optional GPS note, then a space, then the
     * battery flags, so with GPS monitoring disabled and flags "F" the message is "GPS Monitoring
     * Disabled F", and with monitoring on it is " F" with a leading space.
     */
    public synchronized BrictechActivityDto getBrictechActivityDto(BrictechEnums.BrictechActivities status)
    {
        BrictechActivityDto result = buildBrictechActivityDto(status);
        BrictechSettings brictechSettings = BrictechSettings.getInstance(mContext);
        String diagnosticText = "";

        if (brictechSettings.isGpsMonitoringDisabled()) {
            diagnosticText += "GPS Monitoring Disabled";
        }

        String batteryFlags = " " + BrictechUtilities.getInstance(mContext).getBatteryFlags();

        result.setStatusMessage(diagnosticText + batteryFlags);
        return result;
    }

    /**
     * The diagnostic text is placed between the GPS note and the battery flags with single spaces,
     * and both separators are added even when parts are empty; a null message counts as empty, so
     * with GPS on, a null message and flags "F" the result is "  F".
     */
    public synchronized BrictechActivityDto getBrictechActivityDto(BrictechEnums.BrictechActivities activity, String diagnosticMessage)
    {
        String diagnosticText = "";
        if (diagnosticMessage != null) {
            diagnosticText += diagnosticMessage;
        }

        BrictechActivityDto result = buildBrictechActivityDto(activity);

        // Add in battery flags
        String batteryFlags = BrictechUtilities.getInstance(mContext).getBatteryFlags();

        // The GPS note is evaluated after the base DTO is built, reading the same setting that
        // buildBrictechActivityDto used to decide whether to drop the location.
        String gpsText = BrictechSettings.getInstance(mContext).isGpsMonitoringDisabled() ? "GPS Monitoring Disabled" : "";

        result.setStatusMessage(gpsText + " " + diagnosticText + " " + batteryFlags);
        return result;
    }

    /**
     * Bluetooth sighting report: attaches a one-entry bubble maker history built from the scan
     * result, and the status message holds only the battery flags, with no GPS note.
     */
    public synchronized BrictechActivityDto getBrictechActivityDto(BrictechEnums.BrictechActivities status, ScanResult result)
    {
        BrictechActivityDto activityDto = buildBrictechActivityDto(status);
        activityDto.setBubbleMakerHistory(getBubbleMakerHistory(result));

        // Add in battery flags
        String batteryFlags = BrictechUtilities.getInstance(mContext).getBatteryFlags();

        activityDto.setStatusMessage(batteryFlags);
        return activityDto;
    }

    /**
     * Power-change report: the events are copied into the DTO, and a list of 100 or more entries
     * replaces the battery flags with "PowerException" while still sending every event; a null
     * list throws from getPowerChangeHistoryList before the size check is reached.
     */
    public synchronized BrictechActivityDto getBrictechActivityDto(BrictechEnums.BrictechActivities status,
                                                                      List<BrictechActivityPowerChangeDto> powerChangeList)
    {
        BrictechActivityDto activityDto = buildBrictechActivityDto(status);
        activityDto.setPowerEvents(getPowerChangeHistoryList(powerChangeList));

        // Add in battery flags
        String batteryFlags = BrictechUtilities.getInstance(mContext).getBatteryFlags();

        activityDto.setStatusMessage(batteryFlags);
        // The threshold is strictly greater than 99, so exactly 99 events keep the battery flags
        // and 100 events switch to "PowerException".
        if (powerChangeList.size() > 99) {
            activityDto.setStatusMessage("PowerException");
        }
        return activityDto;
    }

    /**
     * Bubble maker report: the status message is the battery flags alone, and the state label and
     * last state-change text come from the given bubble maker, which must not be null.
     */
    public synchronized BrictechActivityDto getBrictechActivityDto(BrictechEnums.BrictechActivities status, BrictechBubbleMaker bubbleMaker)
    {
        BrictechActivityDto brictechActivityDto = buildBrictechActivityDto(status);

        // Add in battery flags
        String batteryFlags = BrictechUtilities.getInstance(mContext).getBatteryFlags();

        brictechActivityDto.setStatusMessage(batteryFlags );
        brictechActivityDto.setBubbleMakerState(getBubbleMakerState(bubbleMaker));
        brictechActivityDto.setBubbleMakerStateChange(getBubbleMakerStateChange(bubbleMaker));


        return brictechActivityDto;
    }

    // Private Methods
    private BrictechActivityDto buildBrictechActivityDto(BrictechEnums.BrictechActivities status)
    {
        // The location is rebuilt from the last values persisted in BrictechSettings, not read
        // from the location service, so the report carries whatever was last saved there.
        Location location = null;

        BrictechSettings brictechSettings = BrictechSettings.getInstance(mContext);

        // "LastLocation" is only the provider label on this synthetic Location object; no provider
        // is queried.
        location = new Location("LastLocation");
        location.setAccuracy(brictechSettings.getLastLocationAccuracy());
        location.setSpeed(brictechSettings.getLastLocationSpeed());
        location.setLatitude(brictechSettings.getLastLatitude());
        location.setLongitude(brictechSettings.getLastLongitude());
        location.setTime(brictechSettings.getLastLocationTimestamp());

        // With GPS monitoring disabled the location is discarded, so the null-checking getters
        // below report 0 for accuracy, speed, latitude, longitude and timestamp.
        if (brictechSettings.isGpsMonitoringDisabled())
        {
            location = null;
        }

        long sessionAcpTransmissionBytesLastCheckin = brictechSettings.getSessionAcpTransmissionBytesLastCheckin();

        // Session bytes are mobile transmit plus receive counters minus the total stored at the
        // last check-in; for example tx 3000, rx 7000 and a stored 4000 give 6000 bytes for this
        // session.
        long sessionAcpTransmissionBytes = getMobileTxBytesInt()+getMobileRxBytesInt()-sessionAcpTransmissionBytesLastCheckin;

        // The computed count is stored and saved before the builder runs, because the builder's
        // session-bytes field reads the value back from BrictechSettings rather than using this
        // local.
        brictechSettings.setSessionAcpTransmissionBytes(sessionAcpTransmissionBytes);

        brictechSettings.saveBrictechSettings();

        // Build and return the BrictechActivityDto
        return BrictechActivityDto.builder()
                                    .AccountID(getAccountID())
                                    .Accuracy(getAccuracy(location))
                                    .AcpMobileRxBytes(getMobileRxBytesString())
                                    .AcpMobileTxBytes(getMobileTxBytesString())
                                    .AcpTotalRxBytes(getTotalRxBytesString())
                                    .AcpTotalTxBytes(getTotalTxBytesString())
                                    .AcpCurrentTransmissionBytes(getCurrentAcpTransmissionBytes())
                                    .AcpSessionTransmissionBytes(getSessionAcpTransmissionBytes())
                                    .AcpSessionTransmissionBytesLastCheckin(getSessionAcpTransmissionBytesLastCheckin())
                                    .AcpMinimumAcpTransmissionBytesForMessage(getMinimumAcpTransmissionBytes())
                                    .BrictechAgentType(getBrictechAgentType())
                                    .BrictechAgentVersion(getBrictechAgentVersion())
                                    .DeviceID(getDeviceID())
                                    .DeviceGuid(brictechSettings.getDeviceGuid())
                                    .AndroidId(getAndroidId())
                                    .EnterpriseNumber(getEnterpriseNumber())
                                    .EmmCheckinHours(brictechSettings.isEmmCheckinHours())
                                    .AwsCheckinHours(brictechSettings.isAwsCheckinHours())
                                    .EmmCheckinFrequency(brictechSettings.getEmmCheckinFrequency())
                                    .AwsCheckinFrequency(brictechSettings.getAwsCheckinFrequency())
                                    .IMEI(getIMEI())
                                    .IMEI2(getIMEI2())
                                    .Latitude(getLatitude(location))
                                    .Longitude(getLongitude(location))
                                    .GeoTimeStamp(getGeoTimeStamp(location))
                                    .GeoSpeed(getSpeed(location))
                                    .LockStatus(getLockStatusList())
                                    .Manufacturer(getManufacturer())
                                    .Model(getModel())
                                    .PhoneNumber(getPhoneNumber())
                                    .Power(getPower())
                                    .PowerLevel(getPowerLevel())
                                    .SerialNumber(getSerialNumber())
                                    .StoreID(getStoreID())
                                    .Status(getStatus(status))
                                    .SrmRegistered(getSrmRegistered())
                                    .OperatingSystem(getOperatingSystem())
                                    .SSID(getWifiSSID())
                                    .WifiMacId(getWifiSSIDMacId())
                                    .WifiIPAddress(getWifiSSIDIPAddress())
                                    .WifiVisible(BrictechWifi.getInstance(mContext).inPreferredWifiRange())
                                    .MpcInstalled(getMpcInstalled())
                                    .MpcActivated(getMpcActivated())
                                    .MpcLastCheckIn(getMpcLastCheckIn())
                                    .MpcStatus(getMpcStatus())
                                    .EmmUnauthenticated(brictechSettings.isDpcDownloadUnauthorized())
                                    .build();
    }

    /**
     * Returns 0 when there is no location, which is the case whenever GPS monitoring is disabled.
     */
    private float getAccuracy(Location location)
    {
        float result = 0f;
        if (null != location)
        {
            result = location.getAccuracy();
        }
        return result;
    }

    /**
     * Returns 0 when there is no location, matching getAccuracy so the two fields stay consistent.
     */
    private float getSpeed(Location location) {
        float result = 0f;
        if (null != location)
        {
            result = location.getSpeed();
        }
        return result;
    }

    private String getAccountID()
    {
        return BrictechSettings.getInstance(mContext).getAccountId();
    }

    /**
     * Any exception from the settings provider yields an empty string instead of failing the whole
     * report.
     */
    private String getAndroidId()
    {
        String result = "";
        try
        {
            result = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception ignored) {}
        return result;
    }

    /**
     * Combines the release name and numeric API level into one text, in the form "Android
     * <release> SDK Version <sdk>".
     */
    private String getOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE + " SDK Version " + Build.VERSION.SDK_INT;
    }

    /**
     * Reads the global setting named "SRM_registered"; a null, empty or failed read falls back to
     * the text "false", otherwise the setting's raw string is reported as is.
     */
    private String getSrmRegistered()
    {
        String defaultValue = "false";
        String result = "false";

        try {
            result = Settings.Global.getString(mContext.getContentResolver(), "SRM_registered");
        }
        catch (Exception ignored) {}

        if (!TextUtils.isEmpty(result))
        {
            defaultValue = result;
        }
        return defaultValue;
    }

    /**
     * Reports this app's own versionName; if the package lookup fails, the stack trace is printed
     * and an empty string is returned.
     */
    private String getBrictechAgentVersion()
    {
        String result = "";
        try
        {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    private String getDeviceID()
    {
        return BrictechSettings.getInstance(mContext).getDeviceId();
    }

    private String getEnterpriseNumber()
    {
        return BrictechSettings.getInstance(mContext).getEnterpriseId();
    }

    /**
     * Reads the IMEI of slot 0 only when AndroidUtil.isAtLeastO26() holds; a thrown exception such
     * as a missing privilege, a null value or the all-zero sentinel all become an empty string.
     */
    @SuppressLint("HardwareIds")
    private String getIMEI()
    {
        String imei = null;

        try
        {
            // The service lookup sits inside the try block, so a failure here is also absorbed and
            // reported as an empty IMEI.
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (AndroidUtil.isAtLeastO26()) {
                imei = telephonyManager.getImei(0);
            }
        }
        catch (Exception ignored) {
        }

        if (null != imei && !imei.equals(noIMEI))
        {
            return imei;
        }
        else
        {
            return "";
        }
    }

    /**
     * Same rules as getIMEI but for slot 1, so a single-slot device or one with no second IMEI
     * reports an empty string.
     */
    @SuppressLint("HardwareIds")
    private String getIMEI2()
    {
        String imei2 = null;

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (AndroidUtil.isAtLeastO26()) {
                imei2 = telephonyManager.getImei(1);
            }
        }
        catch (Exception ignored) {
        }

        if (null != imei2 && !imei2.equals(noIMEI))
        {
            return imei2;
        }
        else
        {
            return "";
        }
    }

    /**
     * Uses a boxed Double defaulting to 0.0, so callers receive 0.0 rather than null when the
     * location was dropped.
     */
    private Double getLatitude(Location location)
    {
        Double latitude = 0.0;
        if (null != location)
        {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    /**
     * Same default as getLatitude: 0.0 when there is no location.
     */
    private Double getLongitude(Location location)
    {
        Double longitude = 0.0;
        if (null != location)
        {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    /**
     * The location time in milliseconds is widened to a double; with no location the result is
     * 0.0.
     */
    private double getGeoTimeStamp(Location location)
    {
        double result = 0.0;
        if (null != location)
        {
            result = location.getTime();
        }
        return result;
    }

    /**
     * Produces between five and seven entries in a fixed order: RemoteLock, GeoFenceLock,
     * PowerLossLock if enabled, BubbleMakerLock if enabled, AcpLock, WelcomeLock, KioskLock; each
     * DTO from the lock service must be non-null.
     */
    private List<BrictechActivityLockStatusDto> getLockStatusList()
    {
        List<BrictechActivityLockStatusDto> result = new ArrayList<>();

        //////////////////////////////////////////////////////////////////////////////////////////////
        // REMOTE LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidRemoteLockDto androidRemoteLockDto = mBrictechLockService.getAndroidRemoteLockDTO();
        // Remote lock status is reported whether or not that lock is enabled, with its active and
        // triggered flags and unlock PIN.
        BrictechActivityLockStatusDto remoteLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                        .LockType("RemoteLock")
                                                                                        .Active(androidRemoteLockDto.isLockActive())
                                                                                        .Triggered(androidRemoteLockDto.isLockTriggered())
                                                                                        .UnlockPin(androidRemoteLockDto.getUnLockPin())
                                                                                        .build();
        result.add(remoteLockStatus);

        //////////////////////////////////////////////////////////////////////////////////////////////
        // ANDROID GEO FENCE LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidGeoFenceLockDto androidGeoFenceLockDto = mBrictechLockService.getAndroidGeoFenceLockDto();
        // Geofence lock status is also reported unconditionally, in the same shape as the remote
        // lock entry.
        BrictechActivityLockStatusDto geoFenceLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                            .LockType("GeoFenceLock")
                                                                                            .Active(androidGeoFenceLockDto.isLockActive())
                                                                                            .Triggered(androidGeoFenceLockDto.isLockTriggered())
                                                                                            .UnlockPin(androidGeoFenceLockDto.getUnLockPin())
                                                                                            .build();
        result.add(geoFenceLockStatus);

        //////////////////////////////////////////////////////////////////////////////////////////////
        // ANDROID POWER LOSS LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidPowerLossLockDto androidPowerLossLockDto = mBrictechLockService.getAndroidPowerLossLockDTO();

        // Unlike the remote, geofence, ACP, welcome and kiosk entries, the power loss entry is
        // added only when that lock is enabled, so its absence means disabled.
        if (androidPowerLossLockDto.isLockEnabled())
        {
            BrictechActivityLockStatusDto powerLossLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                                .LockType("PowerLossLock")
                                                                                                .Active(androidPowerLossLockDto.isLockActive())
                                                                                                .Triggered(androidPowerLossLockDto.isLockTriggered())
                                                                                                .UnlockPin(androidPowerLossLockDto.getUnLockPin())
                                                                                                .build();
            result.add(powerLossLockStatus);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        // ANDROID BUBBLE MAKER LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidBubbleMakerLockDto androidBubbleMakerLockDto = mBrictechLockService.getAndroidBubbleMakerLockDTO();

        // The bubble maker entry follows the same enabled-only rule as the power loss entry.
        if (androidBubbleMakerLockDto.isLockEnabled())
        {
            BrictechActivityLockStatusDto bubbleMakerLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                                    .LockType("BubbleMakerLock")
                                                                                                    .Active(androidBubbleMakerLockDto.isLockActive())
                                                                                                    .Triggered(androidBubbleMakerLockDto.isLockTriggered())
                                                                                                    .UnlockPin(androidBubbleMakerLockDto.getUnLockPin())
                                                                                                    .build();
            result.add(bubbleMakerLockStatus);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        // ACP LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidLAcpLockDto acpLockDTO = mBrictechLockService.getAndroidAcpLockDTO();

        // ACP lock status is always added, regardless of whether it is enabled.
        BrictechActivityLockStatusDto acpLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                        .LockType("AcpLock")
                                                                                        .Active(acpLockDTO.isLockActive())
                                                                                        .Triggered(acpLockDTO.isLockTriggered())
                                                                                        .UnlockPin(acpLockDTO.getUnLockPin())
                                                                                        .build();
        result.add(acpLockStatus);
        //////////////////////////////////////////////////////////////////////////////////////////////
        // WELCOME LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidWelcomeLockDto welcomeLockDTO = mBrictechLockService.getAndroidWelcomeLockDTO();

        // Welcome lock status is always added, in the same shape as the other entries.
        BrictechActivityLockStatusDto welcomeLockStatus = BrictechActivityLockStatusDto.builder()
                                                                                            .LockType("WelcomeLock")
                                                                                            .Active(welcomeLockDTO.isLockActive())
                                                                                            .Triggered(welcomeLockDTO.isLockTriggered())
                                                                                            .UnlockPin(welcomeLockDTO.getUnLockPin())
                                                                                            .build();
        result.add(welcomeLockStatus);

        //////////////////////////////////////////////////////////////////////////////////////////////
        // KIOSK LOCK STATUS
        //////////////////////////////////////////////////////////////////////////////////////////////
        AndroidKioskLockDto kioskLockDTO = mBrictechLockService.getAndroidKioskLockDTO();

        // Kiosk lock status is always added and is the last entry in the list.
        BrictechActivityLockStatusDto kioskLockStatusDto = BrictechActivityLockStatusDto.builder()
                                                                                            .LockType("KioskLock")
                                                                                            .Active(kioskLockDTO.isLockActive())
                                                                                            .Triggered(kioskLockDTO.isLockTriggered())
                                                                                            .UnlockPin(kioskLockDTO.getUnLockPin())
                                                                                            .build();
        result.add(kioskLockStatusDto);
        //////////////////////////////////////////////////////////////////////////////////////////////

        return result;
    }

    private String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    private String getModel()
    {
        return Build.MODEL;
    }

    /**
     * The phone number is read only on a device where AndroidUtil.isAtLeastO26() holds and when
     * any one of the three permissions is granted; otherwise, on any exception or on a null or
     * empty number, an empty string is returned.
     */
    @SuppressLint("HardwareIds")
    private String getPhoneNumber() {

        String phoneNumber = "";

        try
        {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (AndroidUtil.isAtLeastO26()) {

                // Any single permission from READ_SMS, READ_PHONE_NUMBERS or READ_PHONE_STATE is
                // enough for the call to be attempted; a SecurityException would still be absorbed
                // by the catch.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                    phoneNumber = telephonyManager.getLine1Number();
                }
            }
        } catch (Exception ignored) {
        }

        if (null != phoneNumber && !phoneNumber.equals(""))
        {
            return phoneNumber;
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns whatever BrictechUtilities reports for the plugged-in state, passed through
     * unchanged.
     */
    private Boolean getPower()
    {
        return BrictechUtilities.getInstance(mContext).isPlugged();
    }

    /**
     * Returns the battery level exactly as BrictechUtilities computes it, with no scaling here.
     */
    private float getPowerLevel()
    {
        return BrictechUtilities.getInstance(mContext).getPowerLevel();
    }

    private String getSerialNumber()
    {
        String result = "";
        try
        {
            // Build.getSerial needs API 26 and throws when the app lacks the needed privilege.
            // Both cases are reported as an empty string, not an error.
            if (AndroidUtil.isAtLeastO26()) {
                result = Build.getSerial();
            }
        }
        catch (Exception ignored) {}

        return result;
    }

    private String getStoreID()
    {
        return BrictechSettings.getInstance(mContext).getStoreId();
    }

    /**
     * Maps each activity to the status label sent to the server; Diagnostic and ScanResultError
     * keep the default "Diagnostic", a constant not listed here becomes "Unknown", and a null
     * activity throws from the switch.
     */
    private String getStatus(BrictechEnums.BrictechActivities status)
    {
        // The initial value matters: the two cases that only break fall through to it, so adding a
        // new case without assigning result would also report "Diagnostic".
        String result = "Diagnostic";

        switch (status)
        {
            case BricTech_Startup:
                result = "StartUp";
                break;
            case BricTech_PowerChange:
                result = "PowerChanged";
                break;
            case BricTech_WifiChange:
                result = "WifiChanged";
                break;
            case BricTech_GpsChange:
                result = "GpsChanged";
                break;
            case BricTech_DeviceLocked:
                result = "DeviceLocked";
                break;
            case BricTech_DeviceUnlocked:
                result = "DeviceUnlocked";
                break;
            case BricTech_Heartbeat:
                result = "HeartBeat";
                break;
            case BricTech_Diagnostic:
                break;
            case BricTech_BM2Started:
                result = "BM2Started";
                break;
            case BricTech_BM2SignalReceived:
                result = "BM2SignalReceived";
                break;
            case BricTech_ScanResultError:
                break;
            case BricTech_BM2Ended:
                result = "BM2Ended";
                break;
            case BricTech_CellularCheckin:
                result = "CellularDataCheckIn";
                break;
            case BricTech_MpcRestart:
                result = "MpcRestart";
                break;
            case BricTech_BubbleMakerStatusChange:
                result = "BubbleMakerStatusChange";
                break;
            case BricTech_AcpAcceptance:
                result = "AcpAcceptance";
                break;
            case BricTech_AcpInformationUrl:
                result = "AcpInformationUrlClicked";
                break;
            case BricTech_WelcomeInformationUrl:
                result = "WelcomeInformationUrlClicked";
                break;
            case BricTech_WelcomeMessageClosed:
                result = "WelcomeMessageClosed";
                break;
            case BricTech_ProvisionComplete:
                result = "ProvisionComplete";
                break;
            case BricTech_EmmPolicyUpdated:
                result = "EmmPolicyUpdated";
                break;
            case BricTech_GeofenceEnter:
                result = "GeofenceEnter";
                break;
            case BricTech_GeofenceExit:
                result = "GeofenceExit";
                break;
            case BRICTECH_ANDROID_GEOFENCE_ENTER:
                result = "AndroidGeofenceEnter";
                break;
            case BRICTECH_ANDROID_GEOFENCE_DWELL:
                result = "AndroidGeofenceDwell";
                break;
            case BRICTECH_ANDROID_GEOFENCE_EXIT:
                result = "AndroidGeofenceExit";
                break;
            case BricTech_BackroomEnter:
                result = "BackroomEnter";
                break;
            case BricTech_BackroomExit:
                result = "BackroomExit";
                break;
            case BricTech_SecurityTokenRequest:
                result = "SecurityTokenRequest";
                break;
            case BRICTECH_BLUETOOTH_BEACON_SCAN:
                result = "BrictechBluetoothBeaconScan";
                break;
            // Any enum constant not matched above becomes "Unknown" rather than "Diagnostic", so
            // the two labels mean different things to the receiver.
            default:
                result = "Unknown";
                break;
        }
        return result;
    }

    /**
     * The SSID is reported only when the supplicant state is COMPLETED, so a device that is still
     * associating or authenticating reports an empty string.
     */
    private String getWifiSSID()
    {
        WifiInfo wifiInfo;
        String result = "";
        try
        {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                result = wifiInfo.getSSID();
            }
        }
        catch (Exception ignored) {}

        // Android wraps UTF-8 SSIDs in double quotes; every double quote is removed, so a value of
        // "\"Store\"" becomes Store.
        result = result.replaceAll("\"", "");
        return result;
    }

    /**
     * Reports the access point BSSID under the same COMPLETED rule as getWifiSSID; any exception
     * gives an empty string.
     */
    private String getWifiSSIDMacId()
    {
        WifiInfo wifiInfo;
        String result = "";
        try
        {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                result = wifiInfo.getBSSID();
            }
        }
        catch (Exception ignored) {}

        return result;
    }

    /**
     * Mobile receive bytes as text; when the platform cannot measure traffic,
     * TrafficStats.UNSUPPORTED appears as "-1".
     */
    private String getMobileRxBytesString()
    {
        return String.valueOf(TrafficStats.getMobileRxBytes());
    }

    /**
     * Mobile transmit bytes as text, with the same "-1" case for an unsupported counter.
     */
    private String getMobileTxBytesString()
    {
        return String.valueOf(TrafficStats.getMobileTxBytes());
    }

    /**
     * Total receive bytes over all interfaces as text.
     */
    private String getTotalRxBytesString()
    {
        return String.valueOf(TrafficStats.getTotalRxBytes());
    }

    /**
     * Total transmit bytes over all interfaces as text.
     */
    private String getTotalTxBytesString()
    {
        return String.valueOf(TrafficStats.getTotalTxBytes());
    }

    /**
     * Despite the name, returns the full long counter; it is used for the session byte arithmetic
     * in buildBrictechActivityDto.
     */
    private long getMobileRxBytesInt()
    {
        return TrafficStats.getMobileRxBytes();
    }

    /**
     * Long transmit counter, used with getMobileRxBytesInt for the session byte computation.
     */
    private long getMobileTxBytesInt()
    {
        return TrafficStats.getMobileTxBytes();
    }

    /**
     * Reads the session count that buildBrictechActivityDto stored just before the builder ran.
     */
    private String getSessionAcpTransmissionBytes()
    {
        return Long.toString(BrictechSettings.getInstance(mContext).getSessionAcpTransmissionBytes());
    }

    /**
     * Reports the current transmission counter held in settings; nothing in this class updates it.
     */
    private String getCurrentAcpTransmissionBytes()
    {
        long acpTransmittedBytes = BrictechSettings.getInstance(mContext).getCurrentAcpTransmissionBytes();
        return Long.toString(acpTransmittedBytes);
    }

    /**
     * The minimum byte threshold is stored as an int, unlike the other counters, and is reported
     * as text.
     */
    private String getMinimumAcpTransmissionBytes()
    {
        return Integer.toString( BrictechSettings.getInstance(mContext).getMinimumAcpTransmissionBytes());
    }

    /**
     * Reports the baseline that was subtracted when computing the session byte count.
     */
    private String getSessionAcpTransmissionBytesLastCheckin()
    {
        long sessionAcpTransmissionBytesLastCheckin = BrictechSettings.getInstance(mContext).getSessionAcpTransmissionBytesLastCheckin();
        return Long.toString(sessionAcpTransmissionBytesLastCheckin);
    }

    private boolean getMpcActivated()
    {
        return BrictechSettings.getInstance(mContext).isMpcActivated();
    }

    /**
     * Converts the stored check-in timestamp with BrictechUtilities.getDateTimeDouble, the same
     * conversion used for the scan time in getBubbleMakerHistory.
     */
    private Double getMpcLastCheckIn()
    {
        return BrictechUtilities.getInstance(mContext).getDateTimeDouble(BrictechSettings.getInstance(mContext).getMpcCheckinTimestamp());
    }

    /**
     * True when either of the two named packages can be found through the package manager.
     */
    private boolean getMpcInstalled()
    {
        return isPackageInstalled("com.daisy", mContext.getPackageManager()) ||
                isPackageInstalled("com.iris", mContext.getPackageManager());
    }

    /**
     * "Active" when a package is installed and activated, "PendingCheckIn" when it is installed
     * but not activated, and an empty string when neither package is installed.
     */
    private String getMpcStatus()
    {
        String result = "";

        if (getMpcInstalled() && BrictechSettings.getInstance(mContext).isMpcActivated())
        {
            result = "Active";
        }
        else if (getMpcInstalled() && !BrictechSettings.getInstance(mContext).isMpcActivated())
        {
            result = "PendingCheckIn";
        }

        return result;
    }

    /**
     * Reports the Wi-Fi IPv4 address in dotted form under the same COMPLETED rule as getWifiSSID;
     * any exception leaves it empty.
     */
    private String getWifiSSIDIPAddress()
    {
        WifiInfo wifiInfo;
        String result = "";

        try
        {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                // The int holds the address with its lowest byte as the first octet, so 0x0100A8C0
                // formats as 192.168.0.1.
                int ip = wifiInfo.getIpAddress();
                result = String.format(
                        "%d.%d.%d.%d",
                        (ip & 0xff),
                        (ip >> 8 & 0xff),
                        (ip >> 16 & 0xff),
                        (ip >> 24 & 0xff));
            }
        }
        catch (Exception ignored)
        {
        }

        return result;
    }

    /**
     * Copies each entry into a new DTO with only the timestamp and power flag, preserving order;
     * an empty input gives an empty list.
     */
    private List<BrictechActivityPowerChangeDto> getPowerChangeHistoryList(List<BrictechActivityPowerChangeDto> powerChangeList)
    {
        List<BrictechActivityPowerChangeDto> result = new ArrayList<>();

        ListIterator<BrictechActivityPowerChangeDto> iterator = powerChangeList.listIterator();
        while (iterator.hasNext())
        {
            BrictechActivityPowerChangeDto powerChangeDto = iterator.next();
            result.add(BrictechActivityPowerChangeDto.builder()
                                                        .Timestamp(powerChangeDto.getTimestamp())
                                                        .Power(powerChangeDto.isPower())
                                                        .build());
        }

        return result;
    }

    /**
     * Returns a one-entry history for a single scan result, with the sighting's device address,
     * name, RSSI and transmit power.
     */
    private List<BrictechBubbleMakerHistoryDto> getBubbleMakerHistory(ScanResult result)
    {
        List<BrictechBubbleMakerHistoryDto> bubbleMakerHistoryDtoList = new ArrayList<>();

        // Three times are recorded together: wall-clock time converted by getDateTimeDouble,
        // System.nanoTime, and the scan result's own timestamp in nanoseconds.
        BrictechBubbleMakerHistoryDto brictechBubbleMakerHistoryDto = BrictechBubbleMakerHistoryDto.builder()
                                                                                                    .DeviceID(result.getDevice().getAddress())
                                                                                                    .DeviceName(result.getDevice().getName())
                                                                                                    .DeviceTimestamp(BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis()))
                                                                                                    .DeviceTimestampNanos(System.nanoTime())
                                                                                                    .SignalTimestampNanos(result.getTimestampNanos())
                                                                                                    .RSSI(result.getRssi())
                                                                                                    .TxPower(result.getTxPower())
                                                                                                    .build();

        bubbleMakerHistoryDtoList.add(brictechBubbleMakerHistoryDto);

        return bubbleMakerHistoryDtoList;
    }

    /**
     * Maps the bubble maker's current state to a label; note that the paused state is sent as
     * "Lock Paused" with a space, unlike the other labels.
     */
    private String getBubbleMakerState(BrictechBubbleMaker bubbleMaker)
    {
        String result = "NotValid";

        switch (bubbleMaker.getmCurrentState())
        {
            case BubbleMaker_InStore:
                result = "InStore";
                break;
            case BubbleMaker_BackInStore:
                result = "BackInStore";
                break;
            case BubbleMaker_AtExit:
                result = "AtExit";
                break;
            case BubbleMaker_OutsideStore:
                result = "OutsideStore";
                break;
            case BubbleMaker_Stolen:
                result = "Stolen";
                break;
            case BubbleMaker_InStoreNoBLE:
                result = "InStoreNoBle";
                break;
            case BubbleMaker_ResetBLE:
                result = "ResetBLE";
                break;
            case BubbleMaker_LockPaused:
                result = "Lock Paused";
                break;
            case BUBBLE_MAKER_BACKROOM:
                result = "InBackRoom";
                break;
            // NotValid is the default
        }
        return result;
    }

    /**
     * Passes the bubble maker's last state-change text through unchanged.
     */
    private String getBubbleMakerStateChange(BrictechBubbleMaker bubbleMaker)
    {
        return bubbleMaker.getmLastCurrentStateChange();
    }

    /**
     * Gets the last known location from the enabled providers, returning whichever is most accurate.
     */
    @SuppressLint("MissingPermission")
    private Location getLocationWithCheckNetworkAndGPS()
    {
        Location result = null;

        try  {
            LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
            List<String> providerList = locationManager.getProviders( true );
            for( String provider : providerList ) {
                Location location = locationManager.getLastKnownLocation( provider );

                if( null != location && (null==result || location.getAccuracy() < result.getAccuracy())) {
                    result = location;
                }
            }
        }
        catch (Exception ignored) {
        }


        return result;
    }

    /**
     * Uses a lookup with flags 0; only NameNotFoundException means not installed, and any other
     * exception propagates to the caller.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A fixed agent type string, sent unchanged in every report.
     */
    private String getBrictechAgentType()
    {
        return "ObrovanDPC";
    }
}
