/*
 * Handles three check-in broadcast actions. Each one writes into the shared settings singleton
 * whether the caller reports itself running, along with the current time, and then saves the
 * settings. The two device-data actions also fire a local broadcast asking for device details. The
 * app variant of that broadcast forwards the caller's package, class and action taken from the
 * intent extras. Any other action is ignored.
 */
package com.obrovan.senncodpc.brictech.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;

import timber.log.Timber;

public class AppCheckinReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d( "AppCheckinReceiver=" + intent.getAction());

        switch (intent.getAction()) {
            case "com.obrovan.senncodpc.brictech.receiver.MPC_GET_DEVICE_DATA":
                Timber.d( "MPC_GET_DEVICE_DATA");
                // This is sent before the settings update, so the device-details request still
                // goes out even if the update below throws.
                LocalBroadcast.sendBroadcast(context, "send_mpc_device_details");
                try {
                    // A missing extra counts as running, so a bare check-in still marks the caller
                    // as active.
                    boolean mpcRunning = intent.getBooleanExtra("mpcRunning", true);
                    long timestamp = System.currentTimeMillis();
                    BrictechSettings.getInstance(context).setMpcActivated(mpcRunning);
                    BrictechSettings.getInstance(context).setMpcCheckinTimestamp(timestamp);
                    BrictechSettings.getInstance(context).saveBrictechSettings();
                } catch (Exception e) {
                    // Any failure while reading the extra or saving is only logged, and the
                    // receiver returns normally.
                    Timber.d( "MPC_CHECKIN intent" + intent.getAction());
                    Timber.e( "MPC_CHECKIN exception" +  e.toString());
                }
                break;
            case "com.obrovan.senncodpc.brictech.receiver.APP_GET_DEVICE_DATA":
                 Bundle extras = intent.getExtras();
                 // Without extras no details broadcast is sent, but the check-in below is still
                 // recorded.
                 if (extras != null) {
                     // Forward the caller's package, class and action
                     PersistableBundle persistableBundle = new PersistableBundle();
                     persistableBundle.putString("package", extras.getString("package"));
                     persistableBundle.putString("class", extras.getString("class"));
                     persistableBundle.putString("action", extras.getString("action"));
                     // A key missing from the extras is stored as null in the forwarded bundle.
                     LocalBroadcast.sendBroadcast(context, "send_app_device_details", persistableBundle);
                 }
                 else {
                     Timber.d("APP_GET_DEVICE_DATA No extras in Intent");
                 }

                 try {
                    boolean mpcRunning = intent.getBooleanExtra("mpcRunning", true);
                    long timestamp = System.currentTimeMillis();
                    BrictechSettings.getInstance(context).setMpcActivated(mpcRunning);
                    BrictechSettings.getInstance(context).setMpcCheckinTimestamp(timestamp);
                    BrictechSettings.getInstance(context).saveBrictechSettings();
                } catch (Exception e) {
                    Timber.d( "MPC_CHECKIN intent" + intent.getAction());
                    Timber.e( "MPC_CHECKIN exception" +  e.toString());
                }
                break;
            case "com.obrovan.senncodpc.brictech.receiver.MPC_CHECKIN":
                // Unlike the other two actions, a plain check-in requests no device details. After
                // saving, it only logs the action and the data string.
                Timber.d("MPC_CHECKIN");
                try {
                    boolean mpcRunning = intent.getBooleanExtra("mpcRunning", true);
                    long timestamp = System.currentTimeMillis();
                    BrictechSettings.getInstance(context).setMpcActivated(mpcRunning);
                    BrictechSettings.getInstance(context).setMpcCheckinTimestamp(timestamp);
                    BrictechSettings.getInstance(context).saveBrictechSettings();
                    Timber.d("MPC_CHECKIN intent" + intent.getAction());
                    Timber.d("MPC_CHECKIN datastring" + intent.getDataString());
                } catch (Exception e) {
                    Timber.d( "MPC_CHECKIN intent" + intent.getAction());
                    Timber.e( "MPC_CHECKIN exception" +  e.toString());
                }
                break;
            // Unrecognised actions change no settings and send nothing.
            default:
                break;
        }
    }
}
