/*
 * Handles a request to clear demo data using two independent flags in BrictechSettings. One flag
 * gates media removal through BrictechMediaRemoval and the other gates
 * DemoModeRepository.clearDemoData, so either, both or neither may run. Media removal runs first.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import android.content.Context;
import android.os.Build;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechMediaRemoval;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class ClearDemoDataCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final DemoModeRepository mDemoModeRepository;

    public ClearDemoDataCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        this.context = context;
        this.mDemoModeRepository = (DemoModeRepository) dependencyMappings.get(BrictechEnums.DependencyMappings.DEMO_MODE_REPO);
    }

    @Override
    public void execute() {
        try {
            Timber.d("CLEAR_DEMO_DATA: Intent received");
            boolean isClearMediaEnabled = BrictechSettings.getInstance(context).isMediaDeletionEnabled();
            boolean isDemoModeClearEnabled = BrictechSettings.getInstance(context).isClearDemoDataEnabled();

            // Media removal also needs API level 30 (VERSION_CODES.R) or higher; on older devices
            // its flag is ignored, but the demo-data step still runs if its own flag is set.
            if (isClearMediaEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BrictechMediaRemoval mrm = BrictechMediaRemoval.getInstance(context);
                mrm.ClearMedia();
            }
            if (isDemoModeClearEnabled) {
                mDemoModeRepository.clearDemoData();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, including a null repository when the map had no
            // DEMO_MODE_REPO entry. If media removal throws, the demo-data step is skipped.
            Timber.e("CLEAR_DEMO_DATA exception: %s", e.toString());
        }
    }
}
