/*
 * Decides whether the Samsung retail demo app needs activating and, when it does, starts
 * SamsungSrmActivationActivity with the activation string. It first reads the stored activation id
 * and string from BrictechSettings and parses a store id and a profile out of the id. It then
 * queries up to three demo content providers in turn and reads their name/value rows. Activation
 * is sent when the demo is installed and is either not activated or activated with a different
 * non-empty store or profile. Nothing is done when the activation string is empty, no provider
 * answers or the demo is not installed, and other exceptions are recorded as a diagnostic.
 */
package com.obrovan.senncodpc.provisioning.received_intents.intents.srm_commands;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.SamsungSrmActivationActivity;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;

import java.util.Map;

import timber.log.Timber;

public class SamsungSRMActivationCommand implements OnReceiveIntentsCommand {

    // Param values
    private final Context context;

    // Dependencies
    private final BrictechActivityService mBrictechActivityService;

    public SamsungSRMActivationCommand(Context context, Map<BrictechEnums.DependencyMappings, Object> dependencyMap) {
        this.context = context;

        // Dependencies
        mBrictechActivityService = (BrictechActivityService)dependencyMap.get(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE);
    }

    @Override
    public void execute() {
        try{

            Timber.d("Starting SAMSUNG_SRM_ACTIVATION");
            // The id holds query-style parameters such as "storeId=...&profile=...", and it is
            // appended to the activation string when launching.
            String demoActivationId = BrictechSettings.getInstance(context).getDemoStoreActivationId();
            String demoActivationString = BrictechSettings.getInstance(context).getDemoApplicationActivationString();
            String currentStoreId = "";
            String currentProfile = "";
            String storeId = "";
            // This stays false unless one of the checks below finds the demo unactivated or
            // holding different parameters.
            boolean activationNeeded = false;
            if (!TextUtils.isEmpty(demoActivationId)) {
                // Both spellings are normalised so the lookups below only need to search for
                // "storeId=" and "profile=".
                demoActivationId = demoActivationId.replace("storeid=", "storeId=");
                demoActivationId = demoActivationId.replace("profileid=", "profile=");
            }

            // An empty activation string skips the whole flow, so no provider is queried and
            // nothing is launched.
            if (!TextUtils.isEmpty(demoActivationString)) {
                storeId = BrictechSettings.getInstance(context).getStoreId();

                // Extracting out storeId and Profile from Demo string
                if(demoActivationId.contains("storeId=")){
                    // The offset 8 is the length of "storeId=", and the value ends at the first
                    // '&'; for example "storeId=123&profile=A" gives "123&profile=A" and then
                    // "123".
                    currentStoreId = demoActivationId.substring(demoActivationId.indexOf("storeId=")+8);
                    if(currentStoreId.contains("&")){
                        currentStoreId = currentStoreId.substring(0, currentStoreId.indexOf("&"));
                    }
                }

                if(demoActivationId.contains("profile=")){
                    // "profile=" is also 8 characters long, but the profile runs to the end of the
                    // id with no '&' trimming, so "storeId=123&profile=A" gives "A".
                    currentProfile = demoActivationId.substring(demoActivationId.indexOf("profile=")+8);
                }

                Timber.d("SAMSUNG_SRM_ACTIVATION Demo Activation Id %s", demoActivationId);
                Timber.d("SAMSUNG_SRM_ACTIVATION Demo Activation String %s", demoActivationString);
                Timber.d("SAMSUNG_SRM_ACTIVATION Current DB Store ID " + storeId + " Store ID " + currentStoreId);
                Timber.d("SAMSUNG_SRM_ACTIVATION Current Profile %s", currentProfile);

                // Three providers are tried in order, and each later one is queried only when the
                // previous query returned null or threw.
                String Uri1 = "content://com.samsung.sea.tmo.retailagent.act.DataProvider/srm";
                Uri srmURI = Uri.parse(Uri1);

                Cursor configCursor = null;
                try{
                    // The six-argument query passes a null projection, selection, arguments, sort
                    // order and cancellation signal, so every row and column is requested.
                    configCursor = context.getContentResolver().query(srmURI, null, null, null, null,null);
                } catch (Exception e) {
                    Timber.d("SAMSUNG_SRM_ACTIVATION Context resolver exception %s", e.getMessage());
                }


                // Try T-Mo Uri
                if(configCursor == null) {
                    Uri1 = "content://tmo.retailsamsung.com/srm";
                    srmURI = Uri.parse(Uri1);
                    try {
                        configCursor = context.getContentResolver().query(srmURI, null, null, null, null, null);
                    } catch (Exception e) {
                        Timber.d("SAMSUNG_SRM_ACTIVATION Context resolver exception %s", e.getMessage());
                    }
                }

                // Try Vzw Uri
                if(configCursor == null) {
                    Uri1 = "content://vzw.retailsamsung.com/srm";
                    srmURI = Uri.parse(Uri1);
                    try {
                        configCursor = context.getContentResolver().query(srmURI, null, null, null, null, null);
                    } catch (Exception e) {
                        Timber.d("SAMSUNG_SRM_ACTIVATION Context resolver exception %s", e.getMessage());
                    }
                }

                // When no provider answers, the command ends here without recording any activity.
                if(configCursor == null){
                    Timber.d("SAMSUNG_SRM_ACTIVATION Cursor not found");
                    return;
                }

                Timber.d("SAMSUNG_SRM_ACTIVATION Cursor count %s", configCursor.getCount());

                boolean demoInstalled = false;
                boolean demoActivated = false;

                // Variables to keep a track of current demo activation params.
                String demoStoreId = "";
                String demoProfile = "";

                // Read the name/value rows reported by the demo app
                while (configCursor.moveToNext()) {
                    String pCursorName = configCursor.getString(configCursor.getColumnIndexOrThrow("name"));
                    String pCursorValue = configCursor.getString(configCursor.getColumnIndexOrThrow("value"));
                    Timber.d("SAMSUNG_SRM_ACTIVATION Cursor name " + pCursorName + " value " + pCursorValue);

                    switch (pCursorName) {
                        case "isSRMInstalled":
                            // Boolean.parseBoolean yields true only for "true" in any letter case,
                            // so a null or other value counts as false.
                            demoInstalled = Boolean.parseBoolean(pCursorValue);
                            break;
                        case "isActivated":
                            demoActivated = Boolean.parseBoolean(pCursorValue);
                            break;
                        case "storeId":
                            demoStoreId = pCursorValue;
                            break;
                        case "profile":
                            demoProfile = pCursorValue;
                            break;
                    }
                }
                configCursor.close();

                // getString can return null for a null column value, and the equals checks below
                // need non-null strings.
                if(demoStoreId == null){
                    demoStoreId = "";
                }

                if(demoProfile == null){
                    demoProfile = "";
                }

                // Checking if the demo app is installed
                if (!demoInstalled){
                    // A demo that is not installed is never activated, whatever its other reported
                    // values.
                    return;
                }

                // Check if the demo app is already activated with same details
                if (!demoActivated) {
                    // An unactivated demo always needs activation, even if no store or profile was
                    // parsed from the id.
                    Timber.d("SAMSUNG_SRM_ACTIVATION Send Activation");
                    activationNeeded = true;
                } else {
                    // A mismatch counts only when a store id was parsed: "123" against a reported
                    // "456" triggers activation, but an empty parsed id never does.
                    if (!currentStoreId.equals(demoStoreId) &&!TextUtils.isEmpty(currentStoreId)) {
                        Timber.d("SAMSUNG_SRM_ACTIVATION Send Activation Store %s", storeId);
                        activationNeeded = true;
                    }

                    // The same rule holds for the profile: an empty parsed profile never triggers
                    // activation.
                    if (!currentProfile.equals(demoProfile) && !TextUtils.isEmpty(currentProfile)) {
                        Timber.d("SAMSUNG_SRM_ACTIVATION Send Activation Profile %s", storeId);
                        activationNeeded = true;
                    }

                }


                // Attempt to activate demo with the parameters.
                if(activationNeeded){
                    // log demo to BricTech
                    mBrictechActivityService.registerBrictechActivity(
                        BrictechEnums.BrictechActivities.BricTech_Diagnostic,
                            System.currentTimeMillis(),
                            "Demo Activation Called - " + demoActivationString + demoActivationId);

                    // The activity receives the activation string alone when the id is empty, or
                    // the string followed directly by the normalised id, for example "abc" plus
                    // "storeId=1&profile=P" becomes "abcstoreId=1&profile=P".
                    Intent dIntent = new Intent(context, SamsungSrmActivationActivity.class);
                    if (TextUtils.isEmpty(demoActivationId))
                        dIntent.putExtra(SamsungSrmActivationActivity.EXTRA_ACTIVATION_STRING, demoActivationString);
                    else
                        dIntent.putExtra(SamsungSrmActivationActivity.EXTRA_ACTIVATION_STRING, demoActivationString + demoActivationId);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // plain Context.
                    dIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dIntent);
                }
            }
        } catch(Exception ex) {
            // log failure to BricTech
            mBrictechActivityService.registerBrictechActivity(
                BrictechEnums.BrictechActivities.BricTech_Diagnostic,
                    System.currentTimeMillis(), "SRM Exception");
        }
    }
}
