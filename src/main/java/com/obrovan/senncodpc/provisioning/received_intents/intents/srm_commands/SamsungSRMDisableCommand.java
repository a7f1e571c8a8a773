/*
 * Starts removal of the Samsung demo app when the global setting "SRM_registered" exists, showing
 * a toast either way. If the setting is present, SamsungSrmDeactivationActivity is launched in a
 * new task; if not, only a "not installed" toast is shown. Exceptions are recorded as a diagnostic
 * activity with the exception text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.srm_commands;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.SamsungSrmDeactivationActivity;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

public class SamsungSRMDisableCommand implements OnReceiveIntentsCommand {

    // Param values
    private final Context context;

    // Dependencies
    private final BrictechActivityService mBrictechActivityService;

    /**
     * The activity service is read from the map under BRICTECH_ACTIVITY_SERVICE and cast, and it
     * is used only to record failures.
     */
    public SamsungSRMDisableCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMap){
        this.context = context;

        // Dependencies
        mBrictechActivityService = (BrictechActivityService)dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try{
            // Checking if the demo is installed.
            String srm_registered = Settings.Global.getString(context.getContentResolver(),"SRM_registered");
            // Settings.Global.getString returns null only when the key is absent, so any stored
            // value, even an empty string, counts as the demo being installed.
            if(srm_registered!=null){
                Toast.makeText(context, "Activating Demo Removal", Toast.LENGTH_LONG).show();
                // The deactivation activity runs with FLAG_ACTIVITY_NEW_TASK because it is started
                // from a plain Context rather than an Activity.
                Intent dIntent = new Intent(context, SamsungSrmDeactivationActivity.class);
                dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dIntent);
            }
            else {
                Toast.makeText(context, "Demo Not Installed ", Toast.LENGTH_LONG).show();
            }
        } catch(Exception ex){
            // A failure while reading the setting, showing a toast or starting the activity is
            // recorded with the exception text instead of being thrown.
            mBrictechActivityService.registerBrictechActivity(
                BrictechEnums.BrictechActivities.BricTech_Diagnostic,
                    System.currentTimeMillis(), ex.toString());
        }
    }
}
