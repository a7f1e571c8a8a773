/*
 * Gathers a snapshot of device identity, telephony, location, power and MPC state into a
 * BrictechDeviceDataDto, building a fresh one on every getBrictechDeviceDataDto call. One best
 * last-known location is read first and handed to the accuracy, latitude and longitude getters, so
 * all three describe the same fix. Telephony and serial reads swallow exceptions and fall back to
 * empty strings, and store coordinates are passed as null. Settings and power values come from the
 * BrictechSettings and BrictechUtilities instances for the held Context.
 */
package com.obrovan.senncodpc.brictech.repository;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.brictech.dto.BrictechDeviceDataDto;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BrictechDeviceDataRepository {

    private final Context mContext;
    /**
     * Each IMEI reading is compared with this value, and a match is reported as an empty string
     * instead of the raw reading.
     */
    private final String noIMEI = "000000000000000";

    @Inject
    public BrictechDeviceDataRepository(Context context) {
        mContext = context;
    }

    public BrictechDeviceDataDto getBrictechDeviceDataDto() {
        return buildBrictechDeviceDataDto();
    }

    private BrictechDeviceDataDto buildBrictechDeviceDataDto() {

        // Read once so that accuracy, latitude and longitude agree; a null here turns all three
        // into zeros.
        Location deviceLocation = getLocationWithCheckNetworkAndGPS();

        return BrictechDeviceDataDto.builder()
                .Accuracy(getAccuracy(deviceLocation))
                .DeviceID(getDeviceID())
                .IMEI(getIMEI())
                .IMEI2(getIMEI2())
                .Latitude(getLatitude(deviceLocation))
                .Longitude(getLongitude(deviceLocation))
                .Manufacturer(getManufacturer())
                .Model(getModel())
                .PhoneNumber(getPhoneNumber())
                .Power(getPower())
                .PowerLevel(getPowerLevel())
                .SerialNumber(getSerialNumber())
                .StoreID(getStoreID())
                .StoreLatitude(null)
                .StoreLongitude(null)
                .OperatingSystem(getOperatingSystem())
                .MpcActivated(getMpcActivated())
                .MpcLastCheckIn(getMpcLastCheckIn())
                .MpcStatus(getMpcStatus())
                .build();
    }

    /**
     * Returns the fix's accuracy, or 0 when no location was found, so a 0 on its own also stands
     * for a missing fix.
     */
    private float getAccuracy(Location location) {
        if (location != null) {
            return location.getAccuracy();
        } else {
            return 0f;
        }
    }

    /**
     * Combines the release string with the numeric API level in one readable value.
     */
    private String getOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE + " SDK Version " + Build.VERSION.SDK_INT;
    }

    private String getDeviceID() {
        return BrictechSettings.getInstance(mContext).getDeviceId();
    }

    /**
     * getImei needs API 26; below that, or when the call throws (for example without phone-state
     * permission), the empty fallback below applies.
     */
    @SuppressLint("MissingPermission")
    private String getIMEI() {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (AndroidUtil.isAtLeastO26()) {
                imei = telephonyManager.getImei(0); //slot 0 returns IMEI
            }
        } catch (Exception ignored) {

        }
        // Null and the noIMEI value both collapse to "", so callers never receive null.
        if (imei != null) {
            if (imei.equals(noIMEI))
                imei = "";
        } else {
            imei = "";
        }

        return imei;
    }

    @SuppressLint("MissingPermission")
    private String getIMEI2() {
        String imei2 = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (AndroidUtil.isAtLeastO26()) {
                imei2 = telephonyManager.getImei(1); // slot 1 returns IMEI2
            }
        } catch (Exception ignored) {

        }
        if (imei2 != null) {
            if (imei2.equals(noIMEI))
                imei2 = "";
        } else {
            imei2 = "";
        }

        return imei2;
    }

    /**
     * Boxed Double but never null here: a missing location gives 0.0, which is also a valid
     * coordinate.
     */
    private Double getLatitude(Location location) {
        if (location != null) {
            return location.getLatitude();
        } else {
            return 0.0;
        }

    }

    /**
     * Same rule as getLatitude: 0.0 when there is no fix.
     */
    private Double getLongitude(Location location) {
        if (location != null) {
            return location.getLongitude();
        } else {
            return 0.0;
        }

    }

    private String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private String getModel() {
        return Build.MODEL;
    }

    /**
     * getLine1Number is only tried on API 26 and up and when at least one of three permissions is
     * granted; otherwise the empty default stays.
     */
    @SuppressLint("HardwareIds")
    private String getPhoneNumber() {
        String phoneNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (AndroidUtil.isAtLeastO26()) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS)
                        == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS)
                                == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                    phoneNumber = telephonyManager.getLine1Number();
                }
            }
        } catch (Exception ignored) {

        }

        // getLine1Number can return null; this turns it into "" so the DTO never carries null for
        // the number.
        if (phoneNumber == null || phoneNumber.equals("")) {
            phoneNumber = "";
        }

        return phoneNumber;
    }

    private Boolean getPower() {
        return BrictechUtilities.getInstance(mContext).isPlugged();
    }

    private float getPowerLevel() {
        return BrictechUtilities.getInstance(mContext).getPowerLevel();
    }

    private String getSerialNumber() {
        String serialNumber = "";
        try {
            // Build.getSerial needs API 26 and phone-state permission. Below API 26, or on any
            // failure, the empty default stays.
            if (AndroidUtil.isAtLeastO26()) {
                serialNumber = Build.getSerial();
            }
        } catch (Exception ignored) {

        }

        return serialNumber;
    }

    private String getStoreID() {

        return BrictechSettings.getInstance(mContext).getStoreId();
    }

    private Double getStoreLatitude() {
        // For now, this is not used
        return 0.0;
    }

    private Double getStoreLongitude() {
        // For now, this is not used
        return 0.0;
    }

    private boolean getMpcActivated() {
        return BrictechSettings.getInstance(mContext).isMpcActivated();
    }

    /**
     * The stored check-in timestamp is a long; BrictechUtilities turns it into the Double form the
     * DTO carries.
     */
    private Double getMpcLastCheckIn() {
        long dateTime = BrictechSettings.getInstance(mContext).getMpcCheckinTimestamp();
        return BrictechUtilities.getInstance(mContext).getDateTimeDouble(dateTime);
    }

    /**
     * True if either of two fixed packages is installed; each call queries PackageManager, and
     * getMpcStatus may call this twice.
     */
    private boolean getMpcInstalled() {

        return isPackageInstalled("com.daisy", mContext.getPackageManager()) ||
                isPackageInstalled("com.iris", mContext.getPackageManager());
    }

    /**
     * Installed and activated gives "Active", installed but not activated gives "PendingCheckIn",
     * and not installed gives "" whatever the activation flag says.
     */
    private String getMpcStatus() {
        if (getMpcInstalled() && (BrictechSettings.getInstance(mContext).isMpcActivated())) {
            return "Active";
        } else if (getMpcInstalled() && !(BrictechSettings.getInstance(mContext).isMpcActivated())) {
            return "PendingCheckIn";
        } else {
            return "";
        }
    }

    /**
     * Among enabled providers, picks the cached fix with the smallest accuracy value, which is the
     * tightest radius; for example a GPS fix at 8 m beats a network fix at 30 m. Providers with no
     * cached fix are skipped, null is returned when none has one, and no new fix is requested.
     */
    private Location getLocationWithCheckNetworkAndGPS() {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        @SuppressLint("MissingPermission") List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // Strict less-than keeps the earlier provider's fix on a tie.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }

        return bestLocation;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; only that exception turns
     * the result to false, and any other exception propagates.
     */
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }
}
