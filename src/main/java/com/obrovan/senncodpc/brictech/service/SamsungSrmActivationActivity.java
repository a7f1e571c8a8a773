/*
 * A screenless relay. It looks up the configured activation package and forwards the incoming
 * activation string extra to that app's launch intent. It finishes in every case.
 */
package com.obrovan.senncodpc.brictech.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;

/**
 * Hands the demo activation string to the Samsung retail-mode activation app, then closes.
 */
public class SamsungSrmActivationActivity extends Activity {

    public static final String EXTRA_ACTIVATION_STRING = "activationString";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = BrictechSettings.getInstance(this).getSamsungSrmActivationPackageName();
        // A null package name and an app with no launch intent both end in the toast.
        Intent launch = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Toast.makeText(this, "Samsung Retail Mode Not Installed", Toast.LENGTH_LONG).show();
        } else {
            launch.putExtra(EXTRA_ACTIVATION_STRING, getIntent().getStringExtra(EXTRA_ACTIVATION_STRING));
            startActivity(launch);
        }
        // Runs on both branches, so the activity never stays open.
        finish();
    }
}
