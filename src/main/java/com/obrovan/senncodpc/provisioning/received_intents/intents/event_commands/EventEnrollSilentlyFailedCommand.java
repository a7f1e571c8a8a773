/*
 * Handles a failed silent enrollment by starting MainActivity with the provisioning-successful
 * action and the same admin extras, so the flow is picked up by the app's own screens.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EventEnrollSilentlyFailedCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final Intent intent;

    public EventEnrollSilentlyFailedCommand(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        Timber.d("EVENT_ENROLL_SILENTLY_FAILED");

        // May be null; a null bundle is still put on the new intent under the admin-extras key.
        PersistableBundle adminExtras =
                intent.getParcelableExtra("extras");

        //Silent enrollment failed, so bring up our app's UI with the admin extras.
        Intent provisioningComplete = new Intent(this.context, MainActivity.class);
        provisioningComplete.setAction(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);
        provisioningComplete.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtras);
        // Needed because the context here is not necessarily an Activity, and starting an activity
        // from a non-activity context without this flag throws.
        provisioningComplete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(provisioningComplete);
    }
}
