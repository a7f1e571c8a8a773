/*
 * Decides whether to restart the device now and, if so, records a diagnostic activity and asks
 * PoliciesRepository to reboot three seconds later. The checks run in order and any failing check
 * ends the call: SRM_registered must be empty, reboot must be enabled, the uptime threshold must
 * be at least one hour, the clock must fall inside the window, and uptime must exceed the
 * threshold. Every exception is swallowed, so a failure simply means no reboot.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RebootDeviceCommand implements OnReceiveIntentsCommand {

    private final Context context;
    private final PoliciesRepository mPoliciesRepository;
    private final BrictechActivityService mBrictechActivityService;

    public RebootDeviceCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        this.context = context;
        this.mPoliciesRepository = (PoliciesRepository) dependencyMappings.get(BrictechEnums.DependencyMappings.POLICY_REPO);
        this.mBrictechActivityService = (BrictechActivityService) dependencyMappings.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try {
            String remoteAccessPIN = "";

            try {
                // getString returns null when the setting is absent, and TextUtils.isEmpty treats
                // null and empty alike, so only a non-empty value blocks the reboot.
                remoteAccessPIN = Settings.Global.getString(this.context.getContentResolver(), "SRM_registered");
            } catch (Exception ignored) {}

            if(!TextUtils.isEmpty(remoteAccessPIN)) {
                //if SRM is registered don't reboot
                return;
            }

            boolean isRebootEnabled = BrictechSettings.getInstance(context).isRebootEnabled();

            if (!isRebootEnabled) {
                return;
            }
            int rebootUptimePref = BrictechSettings.getInstance(context).getRebootSystemUptime();

            // The threshold is in hours; zero or a negative value turns off the uptime-based
            // reboot.
            if (rebootUptimePref < 1) {
                return;
            }
            int rebootTimePrefStart = BrictechSettings.getInstance(context).getRebootTimeBeginning();
            // The begin and end settings are whole hours scaled to HHMM form, e.g. 2 becomes 200,
            // so they can be compared with the current time built below.
            rebootTimePrefStart *= 100;

            int rebootTimePrefEnd = BrictechSettings.getInstance(context).getRebootTimeEnding();
            rebootTimePrefEnd *= 100;

            // Values outside 0..2400 after scaling fall back to 100 for the start and 300 for the
            // end; e.g. a setting of 25 gives 2500, which is replaced by 100.
            if (rebootTimePrefStart > 2400 || rebootTimePrefStart < 0) {
                rebootTimePrefStart = 100;
            }

            if (rebootTimePrefEnd > 2400 || rebootTimePrefEnd < 0) {
                rebootTimePrefEnd = 300;
            }

            Date currentTime = Calendar.getInstance().getTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentTime);

            int time = cal.get(Calendar.HOUR_OF_DAY) * 100;
            time += cal.get(Calendar.MINUTE);

            boolean timeCheck = false;

            // A normal window covers start..end inclusive. When end is before start, the window
            // wraps past midnight: start 2200 and end 200 accept both 2330 and 130. Equal start
            // and end match neither branch, so no reboot happens.
            if (rebootTimePrefEnd > rebootTimePrefStart && time >= rebootTimePrefStart && time <= rebootTimePrefEnd) {
                timeCheck = true;
            } else if (rebootTimePrefEnd < rebootTimePrefStart && (time >= rebootTimePrefStart || time <= rebootTimePrefEnd)) {
                timeCheck = true;
            }


            // Time since boot, deep sleep included.
            long uptimeMillis = SystemClock.elapsedRealtime();
            // toHours truncates, and the comparison below is strict: with a threshold of 24, an
            // uptime of 24h59m gives 24 and does not qualify, while 25h does.
            long uptimeHours = TimeUnit.MILLISECONDS.toHours(uptimeMillis);

            boolean rebootPref = false;

            if (uptimeHours > rebootUptimePref) {
                rebootPref = true;
            }
            if (timeCheck && rebootPref) {
                mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic,
                        System.currentTimeMillis(),
                        "Device Reboot");
                // The no-argument Handler posts to the calling thread's looper; without one it
                // throws, and the outer catch swallows it.
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                mPoliciesRepository.rebootDevice();
                            }
                        }, 3000);
            }
        } catch (Exception ignored) {}
    }
}
