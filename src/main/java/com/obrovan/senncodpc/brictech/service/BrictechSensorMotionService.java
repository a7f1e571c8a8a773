/*
 * Watches the default accelerometer and turns one pick-up into a local broadcast. The constructor
 * looks up the SensorManager and the sensor and builds a single listener that lasts for the
 * object's life. enableMotionSensor registers that listener. The first event whose z-axis value
 * exceeds 10 sends sensor_motion_detected and unregisters the listener, so callers must enable it
 * again for each new detection.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obrovan.senncodpc.base.util.LocalBroadcast;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.NonNull;
import timber.log.Timber;

@Singleton
public class BrictechSensorMotionService {
    private final Context context;
    private final SensorEventListener sensorEventListener;
    private final SensorManager sensorManager;
    /**
     * Null when the device has no accelerometer; enable and disable test it before touching the
     * SensorManager, and then only log.
     */
    private final Sensor sensor;

    @Inject
    BrictechSensorMotionService(@NonNull final Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(final SensorEvent sensorEvent) {
                if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    handleAccelerationChange(sensorEvent);
                }
            }

            @Override
            public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
                return;
            }
        };
    }

    /**
     * Sends a local broadcast for Motion detection
     *
     * @param sensorEvent
     * */
    private void handleAccelerationChange(final SensorEvent sensorEvent) {
        // values[2] is z-axis acceleration in m/s². Lying face up at rest it reads about 9.81 from
        // gravity, so 10.5 counts as a pick-up and 9.8 does not.
        if (sensorEvent.values[2] > 10) {
            Timber.d("Device was picked up. Values: %s", sensorEvent.values[2]);
            LocalBroadcast.sendBroadcast(context, "sensor_motion_detected");
            disableMotionSensor();
        }
    }


    /**
     * Enables the Motion Sensor
     */
    public void enableMotionSensor() {
        Timber.d("enable motion sensor");

        if (sensor == null) {
            Timber.d("Motion Sensor not available");
            return;
        }
        sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Disable the Motion Sensor
     */
    public void disableMotionSensor() {
        Timber.d("disable motion sensor");

        if (sensor == null) {
            Timber.d("Unable to disable motion sensor, Motion Sensor is unavailable");
            return;
        }
        sensorManager.unregisterListener(sensorEventListener);
    }
}
