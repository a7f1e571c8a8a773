/*
 * On an EMM startup request for the bubble maker lock, acts only when the battery service reports
 * no external power. In that case it shows the protection toast and reads the charge level from
 * the utilities singleton. It then logs the level and enables the motion sensor if the level is
 * above 29. When the device is powered it does nothing. The power-disconnected command applies the
 * same level rule.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EmmBubbleMakeLockStartupCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechBubbleMakerService mBrictechBubbleMakerService;
    private final BrictechPowerBatteryService mBrictechPowerBatteryService;
    private final BrictechSensorMotionService brictechSensorMotionService;

    public EmmBubbleMakeLockStartupCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.mBrictechBubbleMakerService = (BrictechBubbleMakerService) dependenciesMap.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
        this.mBrictechPowerBatteryService = (BrictechPowerBatteryService) dependenciesMap.get(BrictechEnums.DependencyMappings.POWER_BATTERY_SERVICE);
        this.brictechSensorMotionService = (BrictechSensorMotionService) dependenciesMap.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EMM_BEACON_LOCK_STARTUP");

        // A powered device skips both the toast and the motion sensor step.
        if (!mBrictechPowerBatteryService.isPowered()) {
            Toast.makeText(context, "This Device is Protected by BricTECH", Toast.LENGTH_LONG).show();
            float powerLevel = BrictechUtilities.getInstance(context).getPowerLevel();
            Timber.d("Bubble Maker Power Level %s", powerLevel);
            // For example, a level of 30 enables the sensor. At 29 or below the sensor is left as
            // it was and is not disabled.
            if (powerLevel > 29.0F) {
                brictechSensorMotionService.enableMotionSensor();
            }
        }
    }

}
