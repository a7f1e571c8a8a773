/*
 * Turns on the ACP lock from an EMM intent. It hands the bundle stored under the "extras" key to
 * the lock service. It then resets the last cellular check-in timestamp to zero, persists the
 * settings, and runs the Wi-Fi status handler with its flag set to true.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechWifiService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class EmmACPLockEnableCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final BrictechActivityService mBrictechActivityService;
    private final Intent intent;

    public EmmACPLockEnableCommand(Context context, Intent intent, Map<BrictechEnums.DependencyMappings, Object> dependenciesMap) {
        this.context = context;
        this.intent = intent;
        this.mBrictechActivityService = (BrictechActivityService) dependenciesMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EMM_ACP_LOCK_ENABLE");
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);

        // Yields null when the intent has no such extra; the value is passed on to the lock
        // service unchanged.
        PersistableBundle extras = intent.getParcelableExtra("extras");

        brictechLockService.EnableAcpLock(extras);
        // The setter changes only the settings object; the save call after it stores the change,
        // so the two must stay together and in this order.
        BrictechSettings.getInstance(context).setLastCellularCheckinTimestamp(0L);
        BrictechSettings.getInstance(context).saveBrictechSettings();

        // Runs last, after the lock is enabled and the settings are saved.
        BrictechWifiService.handleBrictechWifiStatus(context, mBrictechActivityService, true);
    }
}
