/*
 * Blocks outgoing calls during an active lock by handling the new-outgoing-call ordered broadcast.
 * allowCall reads the dialed number from the broadcast result and permits the call when
 * BrictechLockService reports no active lock, the number is an emergency number, or it matches the
 * lock's contact phone.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.model.BrictechBaseLock;

public class BricTechCallMonitoringReceiver extends BroadcastReceiver {
    public BricTechCallMonitoringReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            if (allowCall(context, intent)) {
                // Do nothing, allow the call to continue
            } else { //block call
                // Clearing result data on this ordered broadcast cancels the outgoing call;
                // leaving it untouched lets the dial go ahead.
                this.setResultData(null);
            }
        }
    }

    private boolean allowCall(Context context, Intent intent) {
        String phone = this.getResultData();
        BrictechLockService brictechLockService = BrictechLockService.getInstance(context);

        BrictechBaseLock brictechBaseLock = brictechLockService.getFirstActiveLock();
        if (brictechBaseLock == null) {
            // No current locks, allow call regardless of number
            return true;
        }

        if (PhoneNumberUtils.isEmergencyNumber(phone)) {
            return true;
        }

        // Only the lock's number is normalized, so "555-0100" becomes "5550100" and matches only a
        // dialed result of exactly "5550100".
        if (PhoneNumberUtils.normalizeNumber(brictechBaseLock.getmContactPhoneText()).equals(phone)) {
            return true;
        }

        Toast.makeText(context, "Phone number not valid when locked:" + phone, Toast.LENGTH_LONG).show();
        return false;
    }
}
