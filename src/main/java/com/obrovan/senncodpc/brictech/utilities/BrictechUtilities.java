/*
 * Collects small helpers: random PIN generation, a daily master PIN derived from a serial number,
 * battery state read from the sticky battery broadcast, and lenient number parsing. The battery
 * methods pass a null receiver to registerReceiver, which only returns the last
 * ACTION_BATTERY_CHANGED intent without registering anything. They therefore need no unregister
 * call, and each call reads a fresh snapshot.
 */
package com.obrovan.senncodpc.brictech.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

public class BrictechUtilities {

    private static BrictechUtilities mInstance = null;
    private Context mContext;

    protected BrictechUtilities(Context context){

        mContext = context;
    }

    //
    // Singleton code
    //

    public static synchronized BrictechUtilities getInstance(Context context){

        if (mInstance == null){

            mInstance = new BrictechUtilities(context);
        }

        return mInstance;
    }

    /**
     * The bounds give exactly pinSize digits with no leading zero: pinSize 4 gives min 1000 and
     * max 9999, and 1000 plus nextInt(9000) lands in 1000..9999; both bounds fit in an int only up
     * to pinSize 9.
     */
    public String getRandomLockCode(int pinSize) {

        int max = (int) Math.pow(10, pinSize) - 1;
        int min = (int) Math.pow(10, pinSize - 1);

        SecureRandom rand = new SecureRandom();
        return String.valueOf(min + rand.nextInt(max - min + 1));
    }

    public String getGeneratedMasterPin(String serialNumber){

        MessageDigest messageDigest = null;

        try {

            messageDigest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }

        Date date = Calendar.getInstance().getTime();

        String day = (String) DateFormat.format("dd", date);
        String month = (String) DateFormat.format("MM", date);

        // Month, then day, then serial: for example, March 7 with serial ABC gives 0307ABC, so the
        // result changes daily and any caller with the same date and serial gets the same PIN.
        String pinString = month + day + serialNumber;

        messageDigest.update(pinString.getBytes(), 0, pinString.length());

        // The MD5 digest is read as a positive number and printed in hex with leading zero digits
        // dropped; the first six hex characters form the PIN.
        return new BigInteger(1,messageDigest.digest()).toString(16).substring(0,6);
    }

    public boolean isPlugged(){

        Intent intent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        boolean isPlugged = false;

        // A missing extra reads as -1 and, like 0 for unplugged, matches none of the three power
        // sources, giving false.
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {

            isPlugged = true;
        }
        else {

            isPlugged = false;
        }

        return isPlugged;
    }

    public boolean isCharging(){

        IntentFilter chargeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = mContext.registerReceiver(null, chargeFilter);
        int chargeStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        boolean isCharging = false;

        // A full battery counts as charging too.
        if(chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING || chargeStatus == BatteryManager.BATTERY_STATUS_FULL){

            isCharging = true;
        }

        return isCharging;
    }

    public String getBatteryFlags(){

        Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int battery_status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int battery_plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        return "PLUGGED STATUS: " + battery_plugged + " CHARGING STATUS: " + battery_status;
    }

    public float getPowerLevel(){

        float level = 0;

        try {

            Intent batteryIntent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Scales the raw level to a percentage: a level of 180 on a scale of 200 gives 90.0.
            level = (float)(batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100) / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        catch (NumberFormatException exception){

            // Do nothing
        }

        return level;
    }

    public Integer tryParseInt(String value) {
        try {
            // A null or non-numeric string such as "12a" throws NumberFormatException here and
            // yields 0, so a real 0 cannot be told apart from a failed parse.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double tryParseDouble(String value) {
        try {
            return Double.parseDouble(value);

        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Double getDateTimeDouble(long timeStamp){

        Double doubleTimeStamp = (double)timeStamp;

        // Converts milliseconds to seconds: for example, 1500 becomes 1.5.
        doubleTimeStamp = (doubleTimeStamp * .001);

        return  doubleTimeStamp;
    }
}
