/*
 * Manages the device's wifi: it joins networks given either as one SSID and password or as a JSON
 * list of settings, checks whether any configured SSID is in scan range, and turns wifi off to try
 * cellular, turning it back on when no connection results. getInstance holds one instance per
 * process, which shares the context and the WifiManager captured at construction. The connect
 * methods do their work on AsyncTask's background executor and return at once. The cellular
 * methods block the caller while they poll wifi state, and they post delayed follow-ups to a
 * Handler on the calling thread.
 */
package com.obrovan.senncodpc.brictech.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrovan.senncodpc.brictech.dto.ObrovanWifiSettings;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class BrictechWifi {

    private final Context mContext;
    private WifiManager mWifiManager = null;
    private static BrictechWifi mInstance;

    /**
     * mWifiManager stays null unless ACCESS_WIFI_STATE is granted here, yet getCurrentWifiSSID and
     * both connect methods dereference it. The manifest asks for it, and it is granted at install.
     */
    protected BrictechWifi(Context context) {
        mContext = context;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
    }

    /**
     * Keeps the context from the first call; later calls return that same instance whatever
     * context they pass.
     */
    public static synchronized BrictechWifi getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BrictechWifi(context);
        }
        return mInstance;
    }

    public void connectToWifiNetwork(final String jsonWifiSettings) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ObrovanWifiSettings objects rather than maps.
        Type type = new TypeToken<ArrayList<ObrovanWifiSettings>>() {
        }.getType();
        ArrayList<ObrovanWifiSettings> wifiSettings = new Gson().fromJson(jsonWifiSettings, type);
        // Runs on the caller's thread before any background work, comparing the unquoted current
        // SSID with the unquoted SSIDs in the settings. Empty settings parse to null and skip it.
        if (wifiSettings != null && getWifiSetting(wifiSettings, getCurrentWifiSSID()) != null) {
            return; // No need to change Wifi because already on one of the configured networks
        }

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Gives up silently, without trying any network, when the helper reports a missing
                // permission.
                if(locationAndWifiChangePermitted()){
                    return;
                }
                if (wifiSettings != null) {
                    // Tries the networks in list order, one attempt each; with three entries and
                    // none joining, the background thread spends about 45 seconds in the 15-second
                    // waits.
                    for (ObrovanWifiSettings s : wifiSettings) {
                        // Re-read on each pass, so the list reflects networks that earlier passes
                        // added.
                        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
                        WifiConfiguration savedConf = null;
                        if (configs != null) {
                            savedConf = getSavedConf(configs, s.getSSID());
                        }
                        if (configs != null) {
                            savedConf = getSavedConf(configs, s.getSSID());
                        }
                        // Reusing the saved configuration keeps its network id, which
                        // updateNetwork needs; a fresh configuration is registered with addNetwork
                        // instead.
                        WifiConfiguration wifiConf = savedConf != null ? savedConf : new WifiConfiguration();
                        // Android expects the SSID and an ASCII passphrase wrapped in double
                        // quotes, which is also the quoted form getSavedConf looks for.
                        wifiConf.SSID = String.format("\"%s\"", s.getSSID());
                        wifiConf.preSharedKey = String.format("\"%s\"", s.getPassword());

                        // Either call returns the network id, or -1 when the framework rejects the
                        // configuration.
                        int networkID = savedConf != null ? mWifiManager.updateNetwork(wifiConf) : mWifiManager.addNetwork(wifiConf);

                        mWifiManager.saveConfiguration();
                        mWifiManager.disconnect();
                        // Passing true asks the framework to connect to this network and disable
                        // the others, so the disconnect, enable and reconnect sequence steers the
                        // device onto it.
                        mWifiManager.enableNetwork(networkID, true);
                        mWifiManager.reconnect();

                        try {
                            // Gives association time to complete before the SSID is read; an
                            // interrupt just ends the wait early.
                            Thread.sleep(15000);
                        } catch (InterruptedException e) { }
                        String ssidOriginal = getCurrentWifiSSID();
                        String ssidAfter = getCurrentWifiSSID();
                        // Stops after the first pass that leaves the device on any SSID in the
                        // list, not necessarily the one just tried.
                        if (!TextUtils.isEmpty(ssidOriginal) && getWifiSetting(wifiSettings, ssidAfter) != null) {
                            break; // the device is connected to one of the configured networks
                        }
                    }
                }
            }
        });
    }



    // Returns true when either the location or the wifi change permission is missing
    private boolean locationAndWifiChangePermitted(){

        boolean cantGetLocation = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean cantChangeWifi = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED;

        return cantGetLocation || cantChangeWifi;
    }

    /**
     * Runs the same join sequence for a single network, but does not wait for or check the result.
     */
    public void connectToWifiNetwork(final String ssid, final String password) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                if(locationAndWifiChangePermitted()){
                    return;
                }
                String ssidOriginal = getCurrentWifiSSID();
                // No current connection becomes an empty string, so equals is never called on
                // null.
                if ((ssidOriginal != null ? ssidOriginal : "").equals(ssid)) {
                    return; // the device is already connected to the requested network
                }

                List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
                WifiConfiguration savedConf = null;
                if (configs != null) {
                    savedConf = getSavedConf(configs, ssid);
                }

                WifiConfiguration wifiConf = savedConf != null ? savedConf : new WifiConfiguration();
                wifiConf.SSID = String.format("\"%s\"", ssid);
                wifiConf.preSharedKey = String.format("\"%s\"", password);

                int networkID = savedConf != null ? mWifiManager.updateNetwork(wifiConf) : mWifiManager.addNetwork(wifiConf);

                mWifiManager.saveConfiguration();
                mWifiManager.disconnect();
                mWifiManager.enableNetwork(networkID, true);
                mWifiManager.reconnect();
            }
        });
    }

    private WifiConfiguration getSavedConf(List<WifiConfiguration> configs, String ssid) {
        // Saved configurations hold the SSID in quotes, so the plain ssid is quoted before
        // comparing; the first match wins, and null means none.
        return configs.stream().filter(conf -> (conf.SSID != null && conf.SSID.equals("\"" + ssid + "\""))).findFirst().orElse(null);
    }

    private ObrovanWifiSettings getWifiSetting(ArrayList<ObrovanWifiSettings> wifiSettings, String ssid) {
        // Compares the SSID field directly with an already unquoted SSID; a null ssid matches
        // nothing.
        return wifiSettings.stream().filter(wifi -> (wifi.SSID != null && wifi.SSID.equals(ssid))).findFirst().orElse(null);
    }

    /**
     * Probes cellular: if mobile data is on, it turns wifi off, waits for wifi to go down and
     * checks for a connected network. Success saves the check-in timestamp now and records a
     * check-in activity 10 s later. Failure turns wifi back on and logs a diagnostic 10 s later.
     * With mobile data off, wifi is left untouched.
     */
    public void cellularConnectionCheckin(final BrictechActivityService brictechActivityService) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean mobileDataEnabled = false; // Assume disabled
            try {
                // Looks up getMobileDataEnabled on the runtime class by reflection; any failure
                // leaves the flag false, which skips the whole probe.
                Class cmClass = Class.forName(connectivityManager.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // Make the method callable
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) method.invoke(connectivityManager);
            } catch (Exception e) {
                // Problem accessing the private API
            }
            if (mobileDataEnabled) {
                WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if (wm.isWifiEnabled()) {
                    setWifiState(false); // Disable wifi
                }

                // Waits for wifi to turn off, polling every millisecond; while it is still on, i
                // advances by 2, so at most 25000 polls.
                for (int i = 0; i < 50000; i++) {
                    if (wm.isWifiEnabled()) {
                        SystemClock.sleep(1);
                        i++;
                        continue;
                    } else {
                        break;
                    }
                }

                // With wifi off, an active connected network means cellular data works.
                if (checkInternetConnection()) {
                    // new Handler() binds to the calling thread's Looper, so these delayed tasks
                    // run on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            brictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_CellularCheckin, System.currentTimeMillis());
                        }
                    }, 10 * 1000L);
                    BrictechSettings.getInstance(mContext).setLastCellularCheckinTimestamp(System.currentTimeMillis());
                    BrictechSettings.getInstance(mContext).saveBrictechSettings();
                } else {
                    setWifiState(true); // Enable wifi
                    // Waits for wifi to come back, with at most 25000 one-millisecond polls, since
                    // i also advances by 2 here while wifi is off.
                    for (int i = 0; i < 50000; i++) {
                        if (wm.isWifiEnabled()) {
                            break;
                        } else {
                            SystemClock.sleep(1);
                            i++;
                            continue;
                        }
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            brictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), "No Cellular Connection Available");
                        }
                    }, 10 * 1000L);
                }

                // Runs in both branches, so wifi is turned on again 30 s later even after a
                // successful check-in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setWifiState(true); // Enable wifi
                    }
                }, 30 * 1000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns wifi off to push traffic onto cellular, and turns it back on if no connected network
     * results; exceptions are swallowed.
     */
    public void setCellularConnection(BrictechActivityService brictechActivityService, boolean isCellularConnectionPreferred) {
        try {
            // Wifi is left as it is unless cellular is preferred.
            if (!isCellularConnectionPreferred) {
                return;
            }
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wm.isWifiEnabled()) {
                setWifiState(false); // Disable wifi
            }

            // At most 2500 polls a millisecond apart, since i advances by 2 while wifi is still on.
            for (int i = 0; i < 5000; i++) {
                if (wm.isWifiEnabled()) {
                    SystemClock.sleep(1);
                    i++;
                    continue;
                } else {
                    break;
                }
            }

            // Wifi stays off only when the device still has a connected network without it.
            if (!checkInternetConnection()) {
                setWifiState(true); // Enable wifi
            }
        } catch (Exception e) {
        }
    }

    /**
     * The result of setWifiEnabled is ignored and exceptions are dropped, so callers cannot tell
     * whether the change took effect.
     */
    private void setWifiState(final boolean state) {
        try {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            wm.setWifiEnabled(state);
        } catch (Exception e) {
        }
    }

    private boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks the active network of any transport, so with wifi already off it reflects
        // cellular.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Returns the SSID with quotes stripped only once the supplicant reports COMPLETED; during
     * association or when disconnected it returns null.
     */
    private String getCurrentWifiSSID() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            String ssid = wifiInfo.getSSID();
            return ssid.replace("\"", "");
        }

        return null;
    }

    public boolean inPreferredWifiRange() {
        String wifiSettings = BrictechSettings.getInstance(mContext).getObrovanWifiSettings();
        // Null or empty stored settings give false without starting a scan.
        return (!TextUtils.isEmpty(wifiSettings)) ? checkPreferredWifiFound(wifiSettings) : false;
    }

    private boolean checkPreferredWifiFound(String jsonObrovanWirelessSettings) {
        List<String> scannedSSIDs = searchForSSIDs();
        List<String> preferredSSIDs = getPreferredSSIDs(jsonObrovanWirelessSettings);
        // True when any scanned SSID equals a configured one; an empty scan gives false.
        return (scannedSSIDs != null && preferredSSIDs != null && !scannedSSIDs.isEmpty()) ? scannedSSIDs.stream().anyMatch(preferredSSIDs::contains) : false;
    }

    private List<String> searchForSSIDs() {
        List<String> ssids = Collections.emptyList();
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            // startScan only requests a scan; getScanResults returns the latest available results,
            // which may predate this request.
            wm.startScan();
            List<ScanResult> scanResults = wm.getScanResults();
            if (scanResults != null) {
                // Quotes are stripped so the names compare with the unquoted SSIDs from the
                // settings.
                ssids = scanResults.stream().map(value -> {
                    return value.SSID.replace("\"", "");
                }).collect(Collectors.toList());
            }
        }
        return ssids;
    }

    private List<String> getPreferredSSIDs(String jsonObrovanWirelessSettings) {
        Type type = new TypeToken<ArrayList<ObrovanWifiSettings>>() {
        }.getType();
        ArrayList<ObrovanWifiSettings> wifiSettings = new Gson().fromJson(jsonObrovanWirelessSettings, type);
        // An entry with no SSID contributes null, which no scanned SSID equals.
        return wifiSettings.stream().map(ObrovanWifiSettings::getSSID).collect(Collectors.toList());
    }
}
