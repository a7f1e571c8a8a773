/*
 * Runs the Brictech lock-update sync when its event arrives by passing the context and the EMM
 * service, read once at construction, to BrictechStatusService.handleSyncBrictechLockUpdate.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.event_commands;

import android.content.Context;

import com.obrovan.senncodpc.brictech.service.BrictechStatusService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

/**
 * Forwards the lock-update sync to BrictechStatusService. Only the OBROVAN_EMM_SERVICE entry is
 * read, and a missing entry reaches that call as null.
 */
public class EventHandleSyncBrictechLockUpdateCommand implements OnReceiveIntentsCommand {
    private final Context context;
    private final ObrovanEMMService mObrovanEMMService;

    public EventHandleSyncBrictechLockUpdateCommand(Context context,
                                                    Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;
        // Throws ClassCastException at construction if the map holds an object of another type
        // under this key.
        this.mObrovanEMMService =
                (ObrovanEMMService) dependencyMap.get(BrictechEnums.DependencyMappings.OBROVAN_EMM_SERVICE);
    }

    @Override
    public void execute() {
        Timber.d("EVENT_HANDLE_SYNC_BRICTECH_lOCK_UPDATE");

        // The static handler receives no activity service or policies repository, unlike the
        // status-sync commands.
        BrictechStatusService.handleSyncBrictechLockUpdate (context, mObrovanEMMService);
    }
}
