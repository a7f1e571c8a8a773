/*
 * Requests managed-device provisioning with DPCAdminReceiver as the admin component and reports
 * the outcome to whoever started this activity. onCreate sets the component name before calling
 * maybeLaunchProvisioning, which reads it into the intent extras. When an activity resolves the
 * provisioning action, it is started for a result; otherwise a toast is shown and the activity
 * stays open. onActivityResult maps that result onto this activity's result and finishes.
 */
package com.obrovan.senncodpc.provisioning.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import timber.log.Timber;

/**
 * An example of setting up Device Owner.
 */
public class SetupActivity extends AppCompatActivity {

    /**
     * Ties the provisioning result back in onActivityResult; its value only has to match there.
     */
    private static final int REQUEST_PROVISION_DEVICE_OWNER = 2;

    private Button setLaunchActivity;

    /**
     * Set in onCreate and read by maybeLaunchProvisioning, so it must be assigned first.
     */
    private ComponentName mComponentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        mComponentName = new ComponentName( getApplicationContext(), DPCAdminReceiver.class);
        maybeLaunchProvisioning(DevicePolicyManager.ACTION_PROVISION_MANAGED_DEVICE, REQUEST_PROVISION_DEVICE_OWNER);
    }



    /**
     * This initiates a provisioning flow using the given action. It will make
     * {@link DPCAdminReceiver} the device owner.
     */
    private void maybeLaunchProvisioning(String intentAction, int requestCode) {
        Timber.d("maybeLaunchProvisioning: " + intentAction);
        // Start provisioning only if it is resolvable

        Intent intent = new Intent(intentAction);
        intent.putExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME,
                mComponentName);
        PersistableBundle adminExtras = new PersistableBundle();
        // resolveActivity returns null when no activity handles the action; in that case no result
        // is ever set.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(this, "Provisioning not supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        Timber.d("Setup activity onActivityResult RequestCode: "+ request );
        Timber.d("Setup activity onActivityResult resultcode: "+ result );
        Timber.d("Setup activity onActivityResult data "+ data );
        // Results for any other request code are only passed to super.
        if (request == REQUEST_PROVISION_DEVICE_OWNER){
            // RESULT_OK is passed through; any other code, including the user backing out, becomes
            // RESULT_CANCELED.
            if (result == Activity.RESULT_OK){
                Timber.d("Set Request_provision_device_Owner result ok");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                Timber.d("Set Request_provision_device_Owner result cancelled");
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }

    }



}
