/*
 * Handles the report that a private application has finished installing. It parses the app's JSON
 * from the APP_DATA extra, sets the app's runtime permission grant state with up to five attempts,
 * marks the app's entry in the pending-installs store as false, and queues the same JSON under the
 * app id if the app has install actions. Once no entry in the pending-installs store is true, it
 * waits 30 seconds, replays every queued app's install actions by starting activities or services,
 * and then clears the queue. This class only writes false to the pending-installs store, so any
 * true entries come from outside it.
 */
package com.obrovan.senncodpc.applications.service;

import android.app.IntentService;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.brictech.utilities.ContextUtil;
import com.obrovan.senncodpc.network.model.policies.InstallAction;
import com.obrovan.senncodpc.network.model.policies.PrivateApplication;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;
import com.obrovan.senncodpc.provisioning.services.DPCProvisioning;

import dagger.android.AndroidInjection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class InstallationCompleteService extends IntentService {

    /**
     * Number of grant attempts. A failed attempt is followed by a 5 s sleep, so five failures add
     * up to 25 s of waiting before the code moves on regardless.
     */
    private static final int RETRY_COUNT = 5;
    public static final String APP_DATA = "app_data";
    private static final String PENDING_INSTALLS = "pending_installs";
    private static final String PENDING_INSTALL_ACTIONS = "pending_install_actions";
    /**
     * 1000 * 30 = 30,000 ms, the wait before queued install actions are replayed.
     */
    private static final long EXECUTE_INSTALL_ACTION_DELAY = 1000 * 30;
    /**
     * An extra under this key is not copied when its value is a Boolean. Instead it triggers
     * maybeAddMetaData, so only allowlisted packages receive device data.
     */
    private static final String DEVICE_META_DATA = "device_metadata";
    /**
     * Only these packages get the IMEI extra; other packages that request device metadata get
     * nothing added.
     */
    private static final Set<String> sWhiteListedMetaDataPackage = new HashSet<>(
                                                                           Arrays.asList("com.absolute.android.watchdog",
                                                                                   "com.daisy",
                                                                                   "com.iris"));
    private ComponentName mAdmin;
    private DPCProvisioning mDPCProvisioning;
    /**
     * Maps app id to a Boolean, where true means the app still counts as pending. It is opened
     * through the context that ContextUtil returns rather than this service's own.
     */
    private SharedPreferences mPendingInstalls;
    /**
     * Maps app id to the app's full JSON for apps whose install actions still wait to run.
     */
    private SharedPreferences mPendingInstallActions;
    @Inject
    DevicePolicyManager mDevicePolicyManager;
    private static final String KEY_IMEI = "extra_imei";
    private static final String KEY_SERIAL = "extra_serial";
    private static final String KEY_SSID = "extra_ssid";
    private static final String KEY_IMSI = "extra_imsi";
    private static final String KEY_PHONE_NUMBER = "extra_phone_number";
    /**
     * An IMEI equal to this value is reported as an empty string, just like a missing one.
     */
    private static final String noIMEI = "000000000000000";


    public InstallationCompleteService() {
        super("InstallationCompleteService");
    }

    @Override
    public void onCreate() {
        Timber.d("onCreate");
        // Injection runs before super.onCreate, so mDevicePolicyManager is set before any intent
        // is handled.
        AndroidInjection.inject(this);
        super.onCreate();
        mAdmin = new ComponentName(getApplicationContext(), DPCAdminReceiver.class);
        mDPCProvisioning = new DPCProvisioning(this, mAdmin);
        mPendingInstalls = new ContextUtil().getDeviceProtectedStorageContext(this, PENDING_INSTALLS)
                .getSharedPreferences(PENDING_INSTALLS, Context.MODE_PRIVATE);
        mPendingInstallActions = getSharedPreferences(PENDING_INSTALL_ACTIONS, Context.MODE_PRIVATE);
    }

    /**
     * Returns whatever autoGrantPermissions reports. onHandleIntent retries on false.
     */
    private boolean grantPermissions(PrivateApplication privateApplication, int permissionPolicy) {
        Timber.d("grantPermissions");
        return mDPCProvisioning.autoGrantPermissions(
                privateApplication.getPrivateApplicationId(),
                permissionPolicy);
    }


    /**
     * Adds only the IMEI under KEY_IMEI. Any exception is logged and swallowed, so the action is
     * still started, with or without the extra.
     */
    private void maybeAddMetaData(InstallAction installAction, Intent launchIntent){
        Timber.d("maybeAddMetaData");
        if(sWhiteListedMetaDataPackage.contains(installAction.getPackageName())){
            try {
                Timber.d("whitelist pass");
                TelephonyManager telephonyManager = getSystemService(TelephonyManager.class);
                WifiManager wifiManager = getSystemService(WifiManager.class);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String imei = getIMEI();
                launchIntent.putExtra(KEY_IMEI, imei);
                Timber.d("Launch intent Imei" + KEY_IMEI + " " + imei);
                Timber.d("Launch intent " + launchIntent.toString());
            }catch(Exception e){
                Timber.e("Launch intent exception: " + e.toString());
            }
        }
    }

    /**
     * Reads slot 0's IMEI on API 26 and above only. It returns "" on older versions, on any
     * exception, on null, or when the value equals noIMEI, so callers never receive null.
     */
    private String getIMEI(){
        String imei =null;
        try{
            TelephonyManager  telephonyManager =  ( TelephonyManager ) getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if(AndroidUtil.isAtLeastO26()) {
                imei = telephonyManager.getImei(0);
            }
        }catch(Exception e){
            imei =null;
        }
        if(imei == null || imei.equals(noIMEI)){
            imei = "";
        }
        return imei;
    }

    /**
     * Copies only String entries from the queue before sleeping, so other value types are dropped.
     * A JSON entry that fails to parse is skipped. The whole queue is cleared afterwards,
     * including entries that failed.
     */
    private void executeInstallActions(Gson gson) {
        Timber.d("executeInstallActions");
        Map<String, String> pendingInstallActions = new HashMap<>();
        for (Map.Entry<String, ?> entry : mPendingInstallActions.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                pendingInstallActions.put(entry.getKey(), ( String ) entry.getValue());
            }
        }
        try {
            Timber.d("executeInstallActions - 1");
            // An interrupt only ends the wait early; the replay still goes ahead.
            Thread.sleep(EXECUTE_INSTALL_ACTION_DELAY);
            Timber.d("executeInstallActions - 2");
        } catch (InterruptedException e) {
            Timber.d("executeInstallActions - interrupted");
        }

        for (Map.Entry<String, String> pendingInstallAction : pendingInstallActions.entrySet()) {
            try {
                PrivateApplication privateApplication = gson.fromJson(pendingInstallAction.getValue(),
                        PrivateApplication.class);
                executeInstallAction(privateApplication);
            } catch (Exception e) {
                continue;
            }
        }
        mPendingInstallActions.edit().clear().apply();
    }

    /**
     * Builds an explicit intent for each action from its action, package and class. Only Integer,
     * Boolean and String extras are copied, and values of any other type are dropped.
     */
    private void executeInstallAction(PrivateApplication privateApplication) {
        Timber.d("executeInstallAction");
        if (privateApplication.getPrivateApplicationInstallActions() != null) {
            for (InstallAction installAction : privateApplication.getPrivateApplicationInstallActions()) {
                try {
                    Intent intent = new Intent(installAction.getAction());
                    intent.setClassName(installAction.getPackageName(),
                            installAction.getClassName());
                    if (installAction.getExtras() != null) {
                        for (Map.Entry<String, Object> extra : installAction.getExtras().entrySet()) {
                            if (extra.getValue() instanceof Integer) {
                                intent.putExtra(extra.getKey(), (Integer) extra.getValue());
                            }
                            if (extra.getValue() instanceof Boolean) {
                                if (DEVICE_META_DATA.equals(extra.getKey())) {
                                    maybeAddMetaData(installAction, intent);
                                } else {
                                    intent.putExtra(extra.getKey(), (Boolean) extra.getValue());
                                }
                            }
                            if (extra.getValue() instanceof String) {
                                intent.putExtra(extra.getKey(), ( String ) extra.getValue());
                            }
                        }
                    }
                    // A zero or negative flags value leaves the intent's default flags unchanged.
                    if (installAction.getFlags() > 0) {
                        intent.setFlags(installAction.getFlags());
                    }

                    // Startup types other than these two build the intent but never start it.
                    switch (installAction.getStartupType()) {
                        case InstallAction.STARTUP_TYPE_ACTIVITY:
                            Timber.d("starting activity: " + installAction.getPackageName());
                            startActivity(intent);
                            break;
                        case InstallAction.STARTUP_TYPE_SERVICE:
                            Timber.d("starting service: " + installAction.getPackageName());
                            startService(intent);
                            break;
                    }
                } catch (Exception e) {
                    Timber.d("Excpetion: " + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Timber.d("InstallationCompleteService");
        // The DPC's own install report carries no app data: it has no private app to process.
        if (intent != null && intent.getStringExtra(APP_DATA) != null) {
            String appData = intent.getStringExtra(APP_DATA);
            //this handles app parsing errors
            Gson gson = new Gson().newBuilder().setLenient().create();
            PrivateApplication privateApplication = gson.
                    fromJson(appData,
                            PrivateApplication.class);

            // "DENY" maps to denied, "ALLOW" to granted, and any other string to the default grant
            // state.
            int permissionPolicy = 0;
            String permission = privateApplication.getPermissionPolicy();
            switch (permission) {
                case "DENY":
                    permissionPolicy = DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED;
                    break;
                case "ALLOW":
                    permissionPolicy = DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
                    break;
                default:
                    permissionPolicy = DevicePolicyManager.PERMISSION_GRANT_STATE_DEFAULT;
            }
            // For example, a grant that succeeds on the third try passes through two 5 s sleeps.
            // An exception skips the sleep and goes straight to the next attempt. After five
            // failures, processing continues anyway.
            for (int i = 0; i < RETRY_COUNT; i++) {
                try {
                    if (grantPermissions(privateApplication, permissionPolicy)) {
                        break;
                    }
                    Timber.d("*** GRANT PERMISSION FAILED - RETRY");
                    Thread.sleep(5000);
                } catch (Exception e) {
                    //do nothing
                }
            }

            // The entry is set to false rather than removed, so it stays in the store but no
            // longer blocks the replay.
            mPendingInstalls.edit().putBoolean(privateApplication.getPrivateApplicationId(),
                    false).apply();
            // Only non-empty action lists are queued. Because the key is the app id, a repeated
            // report replaces the earlier JSON.
            if (privateApplication.getPrivateApplicationInstallActions() != null) {
                if (!privateApplication.getPrivateApplicationInstallActions().isEmpty()) {
                    mPendingInstallActions.edit().
                            putString(privateApplication.getPrivateApplicationId(), appData).
                            apply();
                }
            }

            // Entries that are not Booleans are logged and ignored in this check.
            boolean hasPendingInstalls=false;
            for (Map.Entry<String, ?> entry : mPendingInstalls.getAll().entrySet()) {
              if (entry.getValue() instanceof Boolean) {
                  boolean value = (Boolean) entry.getValue();
                  Timber.d("pendingInstall: " + entry.getKey() + " value=" + value);
                  if(value == true){
                      hasPendingInstalls = true;
                  }
              }else{
                  Timber.d("Not boolean?");
              }
            }
            // Suppose apps A and B are both true. A's report sets A to false and queues it, but B
            // is still true, so nothing runs. B's report then leaves no true entry, so the queued
            // actions of both A and B run together.
            if(hasPendingInstalls== false){
                Timber.d("No pending installations, apply install actions");
                executeInstallActions(gson);
            }else{
                Timber.d("There are still pending installations");
            }
        }

    }

}
