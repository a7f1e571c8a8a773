/*
 * Receiver that accepts any broadcast sent to it and does nothing with the context or intent.
 */
package com.obrovan.senncodpc.demomode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intentionally empty receiver
    }
}
