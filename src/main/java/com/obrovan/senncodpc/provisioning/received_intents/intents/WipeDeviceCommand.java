/*
 * Starts a device wipe by one of two paths, chosen by the SRM_registered global setting. When it
 * is non-empty, a local disable broadcast goes out at once and a wipe_device broadcast follows ten
 * seconds later on the main looper; otherwise PoliciesRepository.wipeDevice is called after three
 * seconds.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class WipeDeviceCommand extends AppCompatActivity implements OnReceiveIntentsCommand {

    private final Context context;
    private final PoliciesRepository mPoliciesRepository;

    public WipeDeviceCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMappings) {
        this.context = context;
        this.mPoliciesRepository = (PoliciesRepository) dependencyMappings.get(BrictechEnums.DependencyMappings.POLICY_REPO);
    }

    @Override
    public void execute() {
        String remoteAccessPIN = "";

        try {
            // A failure reading the setting leaves it empty, which selects the direct wipe path.
            remoteAccessPIN = Settings.Global.getString(this.context.getContentResolver(), "SRM_registered");
        }
        catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(remoteAccessPIN)) {
            Timber.d("Sending SRM Disable");
            LocalBroadcast.sendBroadcast(context, "samsung-srm-disable");

            // The wipe broadcast waits ten seconds after the disable broadcast; this path never
            // calls the repository.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Timber.d("** wipeDevice broadcast");
                    LocalBroadcast.sendBroadcast(context, "wipe_device");
                }
            }, 10000);
        }
        else {
            // This Handler uses the calling thread's looper, so execute must run on a thread that
            // has one; nothing here catches the error if it does not.
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            mPoliciesRepository.wipeDevice();
                        }
                    }, 3000);
        }
    }
}
