package com.brinovia.bean;

import android.bluetooth.le.ScanResult;

/**
 * Stand-in for the beacon SDK's scanned-device record: one BLE scan result.
 */
public class BluetoothDeviceWrapper {

    private final ScanResult mResult;

    public BluetoothDeviceWrapper(ScanResult result) {
        mResult = result;
    }

    public String getAddress() {
        return mResult.getDevice().getAddress();
    }

    public String getCompleteLocalName() {
        return mResult.getScanRecord() == null ? null : mResult.getScanRecord().getDeviceName();
    }

    public int getRssi() {
        return mResult.getRssi();
    }

    /**
     * The SDK decodes a FeasyBeacon's own advertisement fields; this stand-in decodes none, so it
     * has no FeasyBeacon to hand out.
     */
    public FeasyBeacon getFeasyBeacon() {
        return null;
    }
}
