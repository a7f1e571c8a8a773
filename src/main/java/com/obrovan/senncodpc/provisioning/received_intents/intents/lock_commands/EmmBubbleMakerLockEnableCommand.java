/*
 * Turns on the bubble maker lock, then may start the motion sensor. It gets the lock service
 * singleton and passes it the PersistableBundle stored under the intent's "extras" key, then shows
 * a long toast. The power and motion services come from a dependency map that the caller fills,
 * keyed by BrictechEnums.DependencyMappings. The motion sensor starts only after the lock call
 * returns, and only when the reported power level is above 29 and the battery service says the
 * device is not powered.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EmmBubbleMakerLockEnableCommand implements OnReceiveIntentsCommand {
    private final BrictechBubbleMakerService mBrictechBubbleMakerService;
    private final BrictechSensorMotionService mBrictechSensorMotionService;
    private final BrictechPowerBatteryService mBrictechPowerBatteryService;
    private final Context context;
    private final Intent intent;

    /**
     * Each service is looked up once, here. A missing key leaves its field null, which fails only
     * later, when execute uses it. A value of the wrong type fails here with a ClassCastException.
     */
    public EmmBubbleMakerLockEnableCommand(Context context, Intent intent, Map<BrictechEnums.DependencyMappings, Object> dependencies) {
        this.context = context;
        this.intent = intent;
        mBrictechBubbleMakerService = (BrictechBubbleMakerService) dependencies.get(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE);
        mBrictechPowerBatteryService = (BrictechPowerBatteryService) dependencies.get(BrictechEnums.DependencyMappings.POWER_BATTERY_SERVICE);
        mBrictechSensorMotionService = (BrictechSensorMotionService) dependencies.get(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EMM_BEACON_LOCK_ENABLE");
           BrictechLockService lockManager = BrictechLockService.getInstance(context);
        PersistableBundle extras = intent.getParcelableExtra("extras");
        lockManager.EnableBubbleMakerLock(extras);
        Toast.makeText(context, "BricTECH High Experience Updated", Toast.LENGTH_LONG).show();

        // Enable motion sensor when battery is above 29% and not on external power
        float powerLevel = BrictechUtilities.getInstance(context).getPowerLevel();
        Timber.d("Bubble Maker Power Level %s", powerLevel);
        // The test is strict, so a level of exactly 29 skips the sensor and 29.5 enables it.
        // isPowered is called only when the level test passes.
        if(powerLevel > 29 && !mBrictechPowerBatteryService.isPowered())
            mBrictechSensorMotionService.enableMotionSensor();
    }
}
