/*
 * Keeps the user on a full-screen prompt until the GPS location provider is on, by using lock task
 * mode where the package is permitted. On creation and on each button press, the activity asks the
 * Play services settings client whether a high-accuracy location request can be met. Success,
 * cancellation and failures with no resolution lead to handleLocationEnabled. That method sets
 * DISALLOW_CONFIG_LOCATION again, and then either leaves lock task and finishes or shows the retry
 * button. A resolvable failure lifts the restriction, so the user can accept the system dialog.
 * The dialog result returns through onActivityResult to the same check.
 */
package com.obrovan.senncodpc.policies.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.UserManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import timber.log.Timber;

public class ForceGPSActivity extends AppCompatActivity {
    private DevicePolicyManager  mDevicePolicyManager;
    private ComponentName        mAdmin;

    private LocationManager      mLocationManager;
    private LocationRequest      mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private SettingsClient       mSettingsClient;
    /**
     * Request code that matches the resolution dialog result in onActivityResult.
     */
    private static final int TOGGLE_GPS_REQUEST = 1;

    /**
     * addUserRestriction and clearUserRestriction throw SecurityException unless mAdmin is a
     * device or profile owner.
     */
    private void toggleDisallowLocationConfig (boolean disallow) {
        if (disallow) {
            Timber.d("addUserRestriction : UserManager.DISALLOW_CONFIG_LOCATION ");
            mDevicePolicyManager.addUserRestriction (mAdmin, UserManager.DISALLOW_CONFIG_LOCATION);
        }else {
            Timber.d("clearUserRestriction : UserManager.DISALLOW_CONFIG_LOCATION ");
            mDevicePolicyManager.clearUserRestriction (mAdmin, UserManager.DISALLOW_CONFIG_LOCATION);
        }
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView(R.layout.activity_force_gps);
        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Must name the same receiver that holds admin rights, or the restriction calls fail.
        mAdmin = new ComponentName (getApplicationContext(), DPCAdminReceiver.class);

        Timber.d ("mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE)");
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        ((Button)findViewById(R.id.btn_enable_location)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableLocation();
            }
        });

        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // An interval of 10 s and a fastest interval of 2 s only shape the settings check. No
        // location updates are requested here.
        mLocationRequest.setInterval(10 * 1000);
        mLocationRequest.setFastestInterval(2 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .setAlwaysShow(true)
                .addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // The button and help text stay hidden until a check concludes that the user must act, so
        // a device that already has location on just flashes the screen.
        hideUi();
        enableLocation();

    }

    private void hideUi() {
        findViewById(R.id.btn_enable_location).setVisibility(View.INVISIBLE);
        findViewById(R.id.str_enable_location_help).setVisibility(View.INVISIBLE);

    }

    private void showUI() {

        findViewById(R.id.btn_enable_location).setVisibility(View.VISIBLE);
        findViewById(R.id.str_enable_location_help).setVisibility(View.VISIBLE);
    }

    private void handleLocationEnabled () {
        toggleDisallowLocationConfig(true);
        // A successful settings check does not prove that GPS itself is on. The provider is
        // checked directly, and the user is kept here if only other sources are enabled.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Unlock now
            doStopLockTaskMode ();
            finish();
        }else {
            showUI();
        }
    }

    private void enableLocation() {
        Timber.d ("enableLocation");
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        handleLocationEnabled ();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        handleLocationEnabled ();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        ApiException rae = (ApiException) e;
                        // Only RESOLUTION_REQUIRED can be fixed by a dialog. Every other status
                        // code takes the default path.
                        switch (rae.getStatusCode()) {
                            default:
                                // Location settings cannot be fixed by a dialog here,
                                // so we won't show one.
                                handleLocationEnabled ();
                                break;
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                toggleDisallowLocationConfig(false);
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(ForceGPSActivity.this, TOGGLE_GPS_REQUEST);
                                } catch (IntentSender.SendIntentException sie) {
                                    // If the dialog cannot start, the button lets the user retry.
                                    // The restriction stays lifted until the next
                                    // handleLocationEnabled call.
                                    showUI();
                                }
                        }
                    }
                });

    }

    @Override protected void onResume() {
        super.onResume();

        // Lock task starts only for a permitted package. Otherwise startLockTask would fall back
        // to screen pinning, which the user can leave.
        if (mDevicePolicyManager.isLockTaskPermitted(this.getPackageName())) {
            startLockTask();
        }


    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TOGGLE_GPS_REQUEST) {
            // The result code is ignored, because handleLocationEnabled reads the GPS provider
            // state itself.
            handleLocationEnabled ();
        }
    }
    // Back navigation is blocked while location is being enforced
    @Override public void onBackPressed() {
    }

    private void doStopLockTaskMode() {
        // Ends the lock task that onResume started. It is called just before finish once GPS is
        // on.
        stopLockTask();
    }
}
