/*
 * Turns off the ACP lock on an EMM request. It shows a long toast announcing the change, then
 * calls the lock service singleton to disable the lock. It needs only a context, with no
 * dependency map.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.lock_commands;

import android.content.Context;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import timber.log.Timber;

public class EmmACPLockDisableCommand implements OnReceiveIntentsCommand {

    private final Context context;

    public EmmACPLockDisableCommand(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Timber.d("EMM_ACP_LOCK_DISABLE");
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);

        // The toast comes before the disable call in this sequence.
        Toast.makeText(context, "BricTECH ACP Message Disabled", Toast.LENGTH_LONG).show();
        brictechLockService.DisableAcpLock();
    }

}
