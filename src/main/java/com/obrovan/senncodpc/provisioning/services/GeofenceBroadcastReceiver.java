/*
 * Receives geofence transition intents from Google Play services location and turns each one into
 * an app-local broadcast. It decodes the event, then logs and stops on error. Otherwise it sends
 * an action string chosen by the transition type: enter, exit or dwell.
 */
package com.obrovan.senncodpc.provisioning.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;

import java.util.List;

import timber.log.Timber;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        BrictechLockService mLockService = BrictechLockService.getInstance(context);
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // On error, the status code is converted to its readable name for the log, and no
        // broadcast is sent.
        if (geofencingEvent.hasError()) {
            Timber.e(GeofenceStatusCodes
                    .getStatusCodeString(geofencingEvent.getErrorCode()));
            return;
        }

        // Get the geofence that were triggered
        List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
        Geofence triggeredGeofence = triggeredGeofences.get(0);
        String geofenceId = triggeredGeofence.getRequestId();

        // Get the transition type
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // The action string depends only on the transition type, so one received event produces at
        // most one broadcast.
        switch(geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                LocalBroadcast.sendBroadcast(context, "android_geofence_enter");
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                LocalBroadcast.sendBroadcast(context, "android_geofence_exit");
                break;
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                LocalBroadcast.sendBroadcast(context, "android_geofence_dwell");
                break;
            // Any other transition value is logged and produces no broadcast.
            default:
                Timber.d("Geofence event not recognized.");
                break;
        }
    }
    private void vibrateDevice(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, 300, 200, 300, 200, 300}; // Sleep, vibrate, sleep, vibrate, sleep, vibrate

        //Oreo (API 26)
        VibrationEffect vibEffect = VibrationEffect.createWaveform(pattern, -1);
        vibrator.vibrate(vibEffect);
    }

}
