/*
 * Passes a PersistableBundle, carried in the received intent under the key "extras", to
 * BrictechActivityService.sendAppDeviceDetail. The intent is stored at construction and read only
 * when execute runs.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class SendAppDeviceDetailsCommand implements OnReceiveIntentsCommand {

    private final Intent intent;
    private final BrictechActivityService mBrictechActivityService;

    public SendAppDeviceDetailsCommand(Intent intent, Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        this.intent = intent;
        this.mBrictechActivityService = (BrictechActivityService) dependencyMappings.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try {
            PersistableBundle extras = intent.getParcelableExtra("extras");
            // A missing extra yields null and is only logged; other failures, such as an extra of
            // another type, fall to the catch below.
            if (extras != null) {
                mBrictechActivityService.sendAppDeviceDetail(extras);
            } else {
                Timber.d("No Extras in Send APP Device Details");
            }
        } catch (Exception e) {
            Timber.e("APP_GET_DEVICE_DATA exception: %s", e.toString());
        }
    }
}
