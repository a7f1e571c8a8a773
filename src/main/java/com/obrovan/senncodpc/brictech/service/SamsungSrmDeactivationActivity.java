/*
 * A screenless relay that launches the configured Samsung retail-mode app with no extras. It
 * finishes whether or not the launch happened.
 */
package com.obrovan.senncodpc.brictech.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;

/**
 * Opens the Samsung retail-mode app, where its demo mode is turned off, then closes.
 */
public class SamsungSrmDeactivationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = BrictechSettings.getInstance(this).getSamsungSrmPackageName();
        // A null package name and an app with no launch intent both lead to the toast; finish
        // still runs afterwards.
        Intent launch = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Toast.makeText(this, "Samsung Retail Mode Not Installed", Toast.LENGTH_LONG).show();
        } else {
            startActivity(launch);
        }
        finish();
    }
}
