package com.obrovan.senncodpc.brictech.utilities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

//
// BrictechCalling - This singleton class provides access to the various device calling interfaces and features
//

public class BrictechCalling {

    private static BrictechCalling mInstance = null;
    private Context mContext;
    private TelephonyManager mTelephonyManager;

    //
    // Singleton code
    //

    public static synchronized BrictechCalling getInstance(Context context){

        if (mInstance == null){

            mInstance = new BrictechCalling(context);
        }

        return mInstance;
    }

    protected BrictechCalling(Context context){

        mContext = context;

        mTelephonyManager = null;

        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    //
    // getSerial - get the device serial number
    //

    public String getSerial(){

        String serialString = "";

        try {

            serialString = Build.getSerial();
        }
        catch(Exception ex){
            // Do nothing.
        }

        return serialString;
    }

    //
    // getIMEI - gets the device IMEI number
    //

    public String getIMEI(){

        String imeiString = "";

        try {

            if(mTelephonyManager != null) {

                imeiString = mTelephonyManager.getImei(0);
            }
        }
        catch(Exception ex){
            // Do nothing.
        }

        return imeiString;
    }

    //
    // isTelephonyEnabled - returns true if the telephony interface is present and enabled.
    //

    public boolean isTelephonyEnabled(){

        if(mTelephonyManager != null){

            return (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
        }
        else {

            return false;
        }
    }

    //
    // isTelephonyManagerAvailable - returns true if the telephony manager for the device / sim reports an IMEI number
    // even if the SIM is not in the READY state.
    //

    public boolean isTelephonyManagerAvailable(){

        if(mTelephonyManager == null){

            return false;
        }
        else {

            return (mTelephonyManager.getImei(0) != null);
        }
    }

    //
    // isCallPermissionsEnabled - returns true if the CALL_PHONE permission is granted
    //

    public boolean isCallPermissionsEnabled(){

        if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else {

            return false;
        }
    }

    //
    // CallCompanyNumber - Direct dials the company number - requires the CALL_PHONE permission to function
    //
    // Best used when you want to just send the call without any choice from the user
    //

    public Intent CallCompanyNumber(String companyNumberString){

        if(isTelephonyEnabled() && isCallPermissionsEnabled()) {

            String numberToCall = "tel:" + PhoneNumberUtils.normalizeNumber(companyNumberString);

            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(numberToCall));

            //
            // ACTION_CALL allows you to enter the call from the device without user intervention.  MUST
            // add CALL_PHONE runtime permission before you launch the call
            //

            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return callIntent;
        }
        else{

            return null;
        }
    }

    //
    // CallEmergencyNumber - Opens the emergency dialer with 911 - requires the CALL_PHONE permission to function
    //
    // Best used when you want to send the call to the emergency dialer rather than the regular one
    //

    public Intent CallEmergencyNumber(){

        if(isTelephonyEnabled() && isCallPermissionsEnabled()) {

            Intent callIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            callIntent.setData(Uri.parse("tel: 911"));
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return callIntent;
        }
        else{

            return null;
        }
    }

    //
    // CompanyNumberDialer - Launches the dialer with the company number dialed into the screen
    //
    // Best used when you want to give the user a choice of making the call.
    //

    public Intent CompanyNumberDialer(String companyNumberString){

        String numberToCall = "tel:" + PhoneNumberUtils.normalizeNumber(companyNumberString);

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(numberToCall));

        //
        // ACTION_DIAL puts the number into the screen for the user to potentially change and then
        // hitting the dial / call button.  Does not require any additional permissions.
        //

        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return dialIntent;
    }

    //
    // EmergencyNumberDialer - Launches the dialer with 911 dialed in the screen.
    //
    // Best used when you want to give the user a choice of making the call.
    //

    public Intent EmergencyNumberDialer(){

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel: 911"));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return dialIntent;
    }
}
