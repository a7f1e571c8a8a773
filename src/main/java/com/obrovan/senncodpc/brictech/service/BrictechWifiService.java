package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.text.TextUtils;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.BrictechWifi;

import timber.log.Timber;

public class BrictechWifiService {


    public static void handleBrictechWifiStatus(Context context, BrictechActivityService mBrictechActivityService, boolean onDemand) {

        Timber.d("handleBrictechWifiStatus ");
        boolean useCellular = BrictechSettings.getInstance(context).isCellularConnectionPreferred();
        boolean isACPActivated = BrictechSettings.getInstance(context).isCellularCheckinEnabled();
        int acpFrequency = BrictechSettings.getInstance(context).getCellularCheckinFrequency();
        long lastACPTimestamp = BrictechSettings.getInstance(context).getLastCellularCheckinTimestamp();

        String wifi_ssid = BrictechSettings.getInstance(context).getWifiSsid();
        String pass = BrictechSettings.getInstance(context).getWifiSsidPassword();
        String wifiSettings = BrictechSettings.getInstance(context).getObrovanWifiSettings();

        // check to see if cellular aws check in is needed
        if (isACPActivated && acpProcessing(context, mBrictechActivityService, onDemand, isACPActivated, acpFrequency, lastACPTimestamp)) {
            return;
        }

        // check if cellular is preferred
        if (useCellular) {
            // start connectivity manager and request cellular connection usage
            BrictechWifi.getInstance(context).setCellularConnection(mBrictechActivityService, useCellular);

            return;
        }

        // handle WifiSettings for Brictech
        if (!TextUtils.isEmpty(wifi_ssid) && !TextUtils.isEmpty(pass)) {

            BrictechWifi.getInstance(context).connectToWifiNetwork(wifi_ssid, pass);
        }
        if (!TextUtils.isEmpty(wifiSettings)) {
            Timber.d("JSON wireless Settings: %s", wifiSettings);
            BrictechWifi.getInstance(context).connectToWifiNetwork(wifiSettings);
        }
    }

    private static boolean acpProcessing(Context context, BrictechActivityService mBrictechActivityService, boolean onDemand, boolean isACPActivated, int acpFrequency, long lastACPTimestamp) {
        // The frequency is taken from settings here, not from the argument.
        acpFrequency = BrictechSettings.getInstance(context).getCellularCheckinFrequency();
        // Frequency 0 turns off scheduled check-ins and returns false, so the caller goes on to
        // Wi-Fi handling. On-demand requests go ahead regardless.
        if (acpFrequency == 0 && !onDemand) return false;
        BrictechLockService mBrictechLockService = BrictechLockService.getInstance(context);

        // handle an ACP prompt
        if (onDemand) {

            // trigger aws check in
            Timber.d("**Begin Cellular Check In ");
            BrictechWifi.getInstance(context).cellularConnectionCheckin(mBrictechActivityService);

            mBrictechLockService.TriggerAcpMessage();
            return true;

        } else {
            // otherwise check in only when the frequency (in hours) has elapsed
            long lastCheckin = BrictechSettings.getInstance(context).getLastCellularCheckinTimestamp();
            // The frequency is in hours: 4 gives 4 × 3,600,000 = 14,400,000 ms since the last
            // check-in.
            if ((System.currentTimeMillis() - lastCheckin) > (acpFrequency * 60L * 60 * 1000)) {
                Timber.d("**Begin Cellular Check In ");
                BrictechWifi.getInstance(context).cellularConnectionCheckin(mBrictechActivityService);

                mBrictechLockService.TriggerAcpMessage();
                return true;
            }

            return false;
        }
    }
}
