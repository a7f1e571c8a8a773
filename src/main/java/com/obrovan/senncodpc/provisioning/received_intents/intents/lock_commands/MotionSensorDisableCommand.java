/*
 * Stops the motion sensor by calling disableMotionSensor on the sensor service from the dependency
 * map.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class MotionSensorDisableCommand implements OnReceiveIntentsCommand {
    private final BrictechSensorMotionService mBrictechSensorMotionService;

    /**
     * Looked up under MOTION_SENSOR_SERVICE. A missing entry leaves the field null, so execute
     * would then throw a NullPointerException.
     */
    public MotionSensorDisableCommand(Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        mBrictechSensorMotionService = (BrictechSensorMotionService) dependencies.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("Disable motion sensor command execute called.");
        mBrictechSensorMotionService.disableMotionSensor();
    }
}
