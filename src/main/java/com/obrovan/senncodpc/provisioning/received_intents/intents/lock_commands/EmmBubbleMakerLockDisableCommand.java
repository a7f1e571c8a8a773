/*
 * Switches the bubble maker lock off on an EMM request. It shows a toast, tells the lock service
 * singleton to disable the lock, ends the bubble maker, and turns off the motion sensor. It undoes
 * what the startup and power-disconnected commands turn on. It runs with no check of power state
 * or settings.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EmmBubbleMakerLockDisableCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechBubbleMakerService mBrictechBubbleMakerService;
    private final BrictechSensorMotionService mBrictechSensorMotionService;

    public EmmBubbleMakerLockDisableCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.mBrictechBubbleMakerService = (BrictechBubbleMakerService) dependenciesMap.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
        this.mBrictechSensorMotionService = (BrictechSensorMotionService) dependenciesMap.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EMM_BUBBLE_MAKER_LOCK_DISABLE");

        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);

        Toast.makeText(context, "BricTECH High Experience Disabled", Toast.LENGTH_LONG).show();
        // The lock is disabled first, then the bubble maker is ended and the sensor stopped, in
        // this fixed order.
        brictechLockService.DisableBubbleMakerLock();
        mBrictechBubbleMakerService.endBubbleMaker();
        // Called even if the sensor was never enabled, for example when the charge level stayed at
        // 29 or below.
        mBrictechSensorMotionService.disableMotionSensor();
    }

}
