/*
 * Relaunches the installed "com.daisy" package through its launcher intent and records each
 * successful launch as an MPC restart activity with the current time. If the package is missing or
 * has no launch intent, it only logs a debug message and records nothing. Any exception thrown
 * while launching is caught and recorded as a diagnostic activity with the exception text.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.mpc_commands;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class RestartMPCApplicationCommand implements OnReceiveIntentsCommand {

    // Param values
    private final Context context;

    // Dependencies
    private final BrictechActivityService mBrictechActivityService;

    /**
     * The activity service is looked up once, under the BRICTECH_ACTIVITY_SERVICE key, and cast
     * here, so the map must hold a BrictechActivityService under that key.
     */
    public RestartMPCApplicationCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMap){
        this.context = context;

        // Dependencies
        mBrictechActivityService = (BrictechActivityService)dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try {
            Timber.d("Restart MPC Application");
            PackageManager mPackageManager = context.getPackageManager();
            // The install check short-circuits to null for a missing package, and
            // getLaunchIntentForPackage can still return null for an installed package that has no
            // launcher activity, so both cases reach the null branch below.
            Intent intent = isPackageInstalled("com.daisy", context.getPackageManager()) ? mPackageManager.getLaunchIntentForPackage("com.daisy") : null;

            if (intent == null) {
                Timber.d("No intent found for com.daisy");
            }
            else {
                // The intent is started from a plain Context rather than an Activity, which needs
                // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags already on the launch
                // intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(intent);
                // The restart is recorded only after startActivity returns without throwing; a
                // failed launch goes to the diagnostic record instead.
                mBrictechActivityService.registerBrictechActivity(
                    BrictechEnums.BrictechActivities.BricTech_MpcRestart,
                        System.currentTimeMillis());
            }

        } catch(Exception ex){
            mBrictechActivityService.registerBrictechActivity(
                BrictechEnums.BrictechActivities.BricTech_Diagnostic,
                    System.currentTimeMillis(), ex.toString());
        }
    }

    /**
     * getPackageInfo with flags 0 asks for no extra detail and throws NameNotFoundException for an
     * unknown package, so the outcome alone answers whether the package is installed.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
