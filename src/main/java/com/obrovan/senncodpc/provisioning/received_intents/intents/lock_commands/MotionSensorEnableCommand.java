/*
 * Starts the motion sensor through enableMotionSensor with no conditions; unlike the bubble maker
 * enable command, it makes no power level or external power check.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class MotionSensorEnableCommand implements OnReceiveIntentsCommand {
    private final BrictechSensorMotionService mBrictechSensorMotionService;

    /**
     * Uses the same MOTION_SENSOR_SERVICE key as the disable command, so both act on whatever
     * object the caller put there.
     */
    public MotionSensorEnableCommand(Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        mBrictechSensorMotionService = (BrictechSensorMotionService) dependencies.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("Enable motion sensor Command executed.");
        mBrictechSensorMotionService.enableMotionSensor();
    }
}
