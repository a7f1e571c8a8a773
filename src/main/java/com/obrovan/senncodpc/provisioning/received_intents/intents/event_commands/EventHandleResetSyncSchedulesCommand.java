/*
 * Resets the five background job schedules. Each job is cancelled through its static cancelJob,
 * then all five are scheduled again through scheduleJob, all with the same context.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerB3InventoryScanJob;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncDpcAppJob;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EventHandleResetSyncSchedulesCommand implements OnReceiveIntentsCommand {
    private final Context context;

    public EventHandleResetSyncSchedulesCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EVENT_HANDLE_RESET_SYNC_SCHEDULES");

        // All cancellations run before any scheduling, so every scheduleJob call starts after its
        // own job's cancelJob has returned. A job added here needs an entry in both groups to be
        // reset.
        SyncPolicyJob.cancelJob(context);
        SyncBrictechJob.cancelJob(context);
        SyncDpcAppJob.cancelJob(context);
        BrictechNetworkConnectivityJob.cancelJob(context);
        BrictechBubbleMakerB3InventoryScanJob.cancelJob(context);

        SyncPolicyJob.scheduleJob(context);
        SyncBrictechJob.scheduleJob(context);
        SyncDpcAppJob.scheduleJob(context);
        BrictechNetworkConnectivityJob.scheduleJob(context);
        BrictechBubbleMakerB3InventoryScanJob.scheduleJob(context);
    }
}
