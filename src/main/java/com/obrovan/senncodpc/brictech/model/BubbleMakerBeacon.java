package com.obrovan.senncodpc.brictech.model;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

import java.util.ArrayList;
import java.util.List;

public class BubbleMakerBeacon {

    private final Context mContext;
    public List<BubbleMakerBeaconSignal> beaconHistory = new ArrayList();
    private Long lastDeviceTimestamp;
    private int lastRssi = 0;
    private String deviceId;
    private String deviceName;

    private BrictechEnums.BubbleMakerType bubbleMakerType;

    public BubbleMakerBeacon(BrictechEnums.BubbleMakerType bmType, ScanResult scanResult, Context context) {
        bubbleMakerType = bmType;
        deviceName = scanResult.getDevice().getName();
        deviceId = scanResult.getDevice().getAddress();
        mContext = context;

    }

    public List<BubbleMakerBeaconSignal> getBeaconHistory() {
        return beaconHistory;
    }

    public void addRecord(BubbleMakerBeaconSignal signalRecord) {
        // If there is a rssi then always use it.
        if(signalRecord.getRssi() < 0) {
            lastRssi = signalRecord.getRssi();
        }
        else {
            // If there is no rssi in this signal, but we have had one before that signal will usually still be valid.
            // Do nothing.
            // ELSE BUT If there is no good 'old' rssi value then set a sane (default) rssi value.
            if(lastRssi == 0) {
                if (bubbleMakerType == BrictechEnums.BubbleMakerType.BricTech_ISBM2) {
                    lastRssi =  -40;
                }
                else {
                    if (bubbleMakerType == BrictechEnums.BubbleMakerType.BricTech_EBM2) {
                        lastRssi = -90;
                    }
                }
            }
        }
        lastDeviceTimestamp = signalRecord.getDeviceTimestamp();
        beaconHistory.add(signalRecord);
        clearHistory();
    }

    public boolean isBeaconActive(int storeBmNonActiveThreshold) {
        return ((System.currentTimeMillis() - lastDeviceTimestamp) < storeBmNonActiveThreshold);
    }

    public int getLastRSSI() {
        return lastRssi;
    }

    private void clearHistory() {
        int size = beaconHistory.size();
        Long historyDeleteTimeStamp = System.currentTimeMillis() - 45000;       // 45 seconds
        beaconHistory.removeIf(s -> s.getDeviceTimestamp() < historyDeleteTimeStamp);
    }

}
