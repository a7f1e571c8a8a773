/*
 * Completes provisioning from a second entry point, using the same silent-enrollment check on the
 * launching intent's admin extras as the policy-compliance screen. setProvisionComplete runs from
 * onCreate and from the button. It enables MainActivity, validates the bundle's mode, enterprise
 * id and URL-safe Base64 token, then takes one of two paths. When the check passes, it disables
 * SetupActivity and sends an "enroll-silently" local broadcast carrying the bundle, without
 * starting MainActivity here. Otherwise, it starts MainActivity with the provisioning-successful
 * action and the forwarded bundle. The activity finishes either way.
 */
package com.obrovan.senncodpc.provisioning.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;

import timber.log.Timber;

public class ProvisionCompleteActivity extends AppCompatActivity {

        /**
         * Lets the user rerun the completion step; onCreate also runs it once automatically.
         */
        Button btnSetProvisionComplete;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_provision_complete);

            btnSetProvisionComplete = findViewById(R.id.btnProvisionComplete);
            btnSetProvisionComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setProvisionComplete();
                }
            });
            // Runs at once, so completion needs no tap.
            setProvisionComplete();
        }

        public void setProvisionComplete(){

            // Enabled first, so that MainActivity can be launched below.
            getPackageManager().setComponentEnabledSetting(
                    new ComponentName(this, MainActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            Intent intent = getIntent();

            Intent startIntent = new Intent(this, MainActivity.class);
            startIntent.setAction(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);

            // A null bundle leaves isValidAfw false and sends the flow to the MainActivity branch.
            PersistableBundle adminExtrasBundle = intent
                    .getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
            boolean isValidAfw = false;
            if (adminExtrasBundle != null) {
                final String mode = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_MODE);
                if (EnrollmentRepository.SILENT_MODE.equals(mode)) {
                    final String enterpriseId = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_EID);
                    final String stoken = adminExtrasBundle.getString(EnrollmentRepository.DPC_EXTRA_SILENT_TOKEN);
                    if (!TextUtils.isEmpty(stoken)) {
                        try {
                            // A malformed token throws IllegalArgumentException, caught below as
                            // "not silent".
                            final String parts = new String(android.util.Base64.decode(stoken, Base64.URL_SAFE));
                            if (!TextUtils.isEmpty(parts)) {
                                // Exactly three parts are required, with parts 1 and 2 non-empty.
                                // "x:y:z" passes, while "x:y:" splits to two parts and fails.
                                final String[] splitedString = parts.split(":");
                                if (splitedString.length == 3) {
                                    final String authenticationToken = splitedString[1];
                                    final String refreshToken = splitedString[2];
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
                // Forwarded whenever present, even when mode is not silent.
                startIntent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtrasBundle);
            }
            // On the silent path, this method does not start MainActivity; the broadcast alone
            // carries the bundle onward.
            if (isValidAfw) {
                // Disable set up wizard.
                getPackageManager().setComponentEnabledSetting(
                        new ComponentName(this, SetupActivity.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                LocalBroadcast.sendBroadcast(getApplicationContext(), "enroll-silently", adminExtrasBundle);
            } else {
                Timber.d("** Start main activity**");
                startActivity(startIntent);
            }
            // No result is set before closing, on either path.
            finish();

        }
    }
