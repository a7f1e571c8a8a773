/*
 * Singleton on the application context; startScan finds the BLE scanner on first use and does
 * nothing without one, only a started scan fires the startScan callback, and stopScan never calls
 * stopScan.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.brinovia.bean.BluetoothDeviceWrapper;

/**
 * Stand-in for the beacon SDK's central API: a BLE scan on Android's BluetoothLeScanner that reports
 * every advertisement through FscBleCentralCallbacks.blePeripheralFound.
 */
public class FscBleCentralApiImp {

    private static FscBleCentralApiImp sInstance;

    private final Context mContext;
    private FscBleCentralCallbacks mCallbacks;
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mCallbacks != null) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                mCallbacks.blePeripheralFound(result.getDevice(), new BluetoothDeviceWrapper(result), result.getRssi(), record);
            }
        }
    };

    private FscBleCentralApiImp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FscBleCentralApiImp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FscBleCentralApiImp(context);
        }
        return sInstance;
    }

    public void initialize() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        mScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public void setCallbacks(FscBleCentralCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void startScan() {
        if (mScanner == null) {
            initialize();
        }
        if (mScanner != null) {
            mScanner.startScan(mScanCallback);
            if (mCallbacks != null) {
                mCallbacks.startScan();
            }
        }
    }

    public void stopScan() {
        if (mScanner != null) {
            mScanner.stopScan(mScanCallback);
        }
    }
}
