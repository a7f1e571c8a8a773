/*
 * Builds and caches one DeviceDto for this device. It holds a device id from the telephony IMEI
 * or, on API 26 and above, the hardware serial, plus an id read from the content provider at sUri,
 * the model and the manufacturer. getDeviceDto is synchronized, so only one lazy build runs at a
 * time. If the build fails, the field stays null, null is returned, and the next call tries again.
 * A cached DTO whose android id is null has that id queried again on each call.
 */
package com.obrovan.senncodpc.base.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DeviceRepository {
    private static final Uri sUri = Uri
            .parse("content://com.google.android.gsf.gservices");
    private final Context mContext;
    private final String noIMEI = "000000000000000";
    private DeviceDto mDeviceDto;

    @Inject
    public DeviceRepository(Context context) {
        mContext = context;
    }

    public synchronized DeviceDto getDeviceDto() {
        Timber.d( "getDeviceDto");
        if (mDeviceDto == null)
            initDeviceDto();
        else if (mDeviceDto.getAndroidId() == null)
            mDeviceDto.setAndroidId(getGSFID());

        return mDeviceDto;
    }

    private void initDeviceDto() {
        Timber.d( "initDeviceDto");
        try {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = null;
            if (AndroidUtil.isAtLeastO26()) {
                // Reads the IMEI of SIM slot 0; older releases use getDeviceId, which takes no
                // slot.
                imei = manager.getImei(0);
                Timber.d( "provideDeviceDto imei1=" + imei);
            } else {
                imei = manager.getDeviceId();
                Timber.d( "provideDeviceDto imei2=" + imei);
            }

            // Falls back to the hardware serial, from API 26, when telephony gives no IMEI or
            // returns noIMEI. If getSerial throws, imei keeps the telephony value.
            if ((imei == null || imei.equals(noIMEI)) && AndroidUtil.isAtLeastO26()) {
                try {
                    imei = Build.getSerial();
                } catch (Exception ignore) {
                }
            }

            // With a null or empty id no DTO is built, so mDeviceDto stays null.
            if (!TextUtils.isEmpty(imei)) {
                mDeviceDto = DeviceDto.builder()
                        .deviceId(imei)
                        .androidId(getGSFID())
                        .model(Build.MODEL)
                        .manufacturer(Build.MANUFACTURER)
                        .build();
            }
        } catch (Exception e) {
            // Any exception from the telephony or build steps is only logged and leaves mDeviceDto
            // unchanged.
            Timber.d("provideDeviceDto exception=" + e.getMessage());
        }
    }

    /**
     * Queries sUri with "android_id" as the selection argument and expects a first row whose
     * second column holds a decimal number. It returns that number as lowercase hex, or null on a
     * null or empty cursor, fewer than two columns, a parse failure or any exception.
     */
    private String getGSFID() {
        Cursor localCursor = null;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            localCursor = contentResolver.query(sUri, null, null, new String[]{"android_id"}, null);
            if (localCursor == null) {
                return null;
            }
            if ((!localCursor.moveToFirst()) || (localCursor.getColumnCount() < 2)) {
                localCursor.close();
                return null;
            }
            // Example: "255" becomes "ff"; a negative value yields its 16-digit two's-complement
            // hex.
            String hexId = Long.toHexString(Long.parseLong(localCursor.getString(1)));
            localCursor.close();
            return hexId.trim();
        } catch (SecurityException e) {
            Timber.d("getGSFID: e1=" + e.getMessage());
            return null;
        } catch (Exception e) {
            Timber.d("getGSFID: e2=" + e.getMessage());
            if (localCursor != null) {
                localCursor.close();
            }
            return null;
        }
    }

}
