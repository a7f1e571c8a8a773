/*
 * Handles a power-disconnected intent in up to three stages. First, if the product is enabled in
 * settings and GPS monitoring is not disabled, it vibrates and shows a protection toast. It then
 * always logs a power-change activity. If the battery service still reports power it stops there;
 * otherwise it triggers the lock service's power-disconnected handling. Last, if the bubble maker
 * lock is enabled and the charge level is above 29, it turns on the motion sensor.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class BrictechPowerDisconnectedCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechBubbleMakerService mBrictechBubbleMakerService;
    private final BrictechPowerBatteryService mBrictechPowerBatteryService;
    private final BrictechActivityService mBrictechActivityService;
    private final BrictechSensorMotionService sensorMotionService;

    public BrictechPowerDisconnectedCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.mBrictechBubbleMakerService = (BrictechBubbleMakerService) dependenciesMap.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
        this.mBrictechPowerBatteryService = (BrictechPowerBatteryService) dependenciesMap.get(BrictechEnums.DependencyMappings.POWER_BATTERY_SERVICE);
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
        this.sensorMotionService = (BrictechSensorMotionService) dependenciesMap.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("BRICTECH_POWER_DISCONNECTED");
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);

        // Both flags are read from the settings singleton on each run, so setting changes apply
        // without rebuilding the command.
        boolean isBrictechEnabled = BrictechSettings.getInstance(context).ismBrictechEnabled();
        boolean isGpsTrackingDisabled = BrictechSettings.getInstance(context).isGpsMonitoringDisabled();

        if (isBrictechEnabled && !isGpsTrackingDisabled) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // Timings are in milliseconds: no delay, then three 300 ms pulses separated by 200 ms
            // pauses, 1300 ms in total. A repeat index of -1 plays the pattern once.
            VibrationEffect vibrationEffect = VibrationEffect.createWaveform(new long[]{0, 300, 200, 300, 200, 300}, -1);
            v.vibrate(vibrationEffect);
            Toast.makeText(context, "This Device is Protected by BricTECH", Toast.LENGTH_LONG).show();
        }

        // Logged before the power check, so a disconnect is recorded even when the device still
        // reads as powered.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_PowerChange, System.currentTimeMillis(), "ACTION_POWER_DISCONNECTED");

        // Returns early when the live reading shows power, which skips the lock trigger and the
        // motion sensor step.
        if (mBrictechPowerBatteryService.isPowered()) return;

        brictechLockService.TriggerPowerDisconnected();

        BrictechBubbleMakerLock bubbleMakerLock = BrictechBubbleMakerLock.getInstance(context);
        if (bubbleMakerLock.ismLockEnabled()) {
            float powerLevel = BrictechUtilities.getInstance(context).getPowerLevel();
            Timber.d("Bubble Maker Power Level %s", powerLevel);
            // The test is strictly greater than 29: a level of 29.0 leaves the sensor off, while
            // 29.5 turns it on.
            if (powerLevel > 29.0F) {
                sensorMotionService.enableMotionSensor();
            }
        }
    }
}
