/*
 * Finishes device-policy provisioning whenever the activity opens or its button is tapped.
 * setPolicyCompliance schedules a delayed local broadcast, has DPCProvisioning handle completion
 * for the DPCAdminReceiver component, and enables MainActivity. It then inspects the admin extras
 * bundle from the launching intent to decide whether silent enrollment applies. MainActivity is
 * always started with the provisioning-successful action, and the activity returns RESULT_OK and
 * closes.
 */
package com.obrovan.senncodpc.provisioning.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;
import com.obrovan.senncodpc.provisioning.services.DPCProvisioning;

import timber.log.Timber;

public class PolicyComplianceActivity extends Activity {


    /**
     * Lets the user run the compliance step again by hand; onCreate also runs it once on its own.
     */
    Button btnSetProvisioningCompliance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_compliance);

        btnSetProvisioningCompliance = findViewById(R.id.btnPolicyCompliance);
        btnSetProvisioningCompliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPolicyCompliance();
            }
        });
        // Runs at once, so the flow goes ahead without a tap.
        setPolicyCompliance();
    }

    /**
     * Each call posts its own delayed broadcast and repeats every step below, ending in finish(),
     * so one pass normally closes the activity.
     */
    public void setPolicyCompliance(){

        //Trigger the working environment check once after 15 seconds, so it is decoupled from setting compliance
        Handler handler  = new Handler (Looper.getMainLooper());
        // 15000 ms is 15 seconds. The runnable is posted to the main looper and nothing here
        // removes it, so it still fires after finish(). That is why it uses the application
        // context rather than this activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcast.sendBroadcast(getApplicationContext(),
                        "event-ensure-working-environment");
            }
        }, 15000);

        ComponentName name = new ComponentName (getApplicationContext(), DPCAdminReceiver.class);
        DPCProvisioning dpcProvisioning = new DPCProvisioning(getApplicationContext(), name);
        dpcProvisioning.handleProvisioningComplete();

        // Must come before startActivity below, since a disabled activity cannot be launched;
        // DONT_KILL_APP keeps this process running while the setting changes.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(this, MainActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        Intent intent = getIntent();

        Intent startIntent = new Intent(this, MainActivity.class);

        startIntent.setAction(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);

        // Null when provisioning passed no admin extras; isValidAfw then stays false and
        // MainActivity starts without the bundle.
        PersistableBundle adminExtrasBundle = intent
                .getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        boolean isValidAfw = false;
        if (adminExtrasBundle != null) {
            final String mode = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_MODE);
            // Calling equals on the constant keeps a missing mode (null) from throwing.
            if (EnrollmentRepository.SILENT_MODE.equals(mode)) {
                final String enterpriseId = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_EID);
                final String stoken = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_SILENT_TOKEN);
                if (!TextUtils.isEmpty(stoken)) {
                    try {
                        // URL-safe Base64 decode; malformed input throws IllegalArgumentException,
                        // which is caught below and leaves isValidAfw false.
                        final String parts = new String(android.util.Base64.decode(stoken, Base64.URL_SAFE));
                        if (!TextUtils.isEmpty(parts)) {
                            // Example: decoded "a:b:c" gives three parts and passes. "a:b" and
                            // "a:b:c:d" fail. "a:b:" also fails, because split drops trailing
                            // empty strings and yields two parts. Part 0 is never checked.
                            final String[] splitedString = parts.split(":");
                            if (splitedString.length == 3) {
                                final String authenticationToken = splitedString[1];
                                final String refreshToken = splitedString[2];
                                // The enterprise id from the bundle must be non-empty as well as
                                // both token parts.
                                if (!TextUtils.isEmpty(authenticationToken) &&
                                        !TextUtils.isEmpty(refreshToken) &&
                                        !TextUtils.isEmpty(enterpriseId)) {
                                    isValidAfw = true;
                                }
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        // Malformed token: not a silent enrollment.
                    }
                }
            }
            // The bundle is forwarded whenever it exists, whatever the mode.
            startIntent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtrasBundle);
        }
        // Both branches start the same intent. Only the silent path also disables SetupActivity
        // and broadcasts the bundle for silent enrollment.
        if (isValidAfw) {
            // Disable set up wizard.
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(this, SetupActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            LocalBroadcast.sendBroadcast(getApplicationContext(), "enroll-silently", adminExtrasBundle);
            startActivity(startIntent);
        } else {
            Timber.d("** Start main activity**");
            startActivity(startIntent);
        }
        // RESULT_OK is returned to the caller on either branch.
        setResult(Activity.RESULT_OK);
        finish();

    }


}
