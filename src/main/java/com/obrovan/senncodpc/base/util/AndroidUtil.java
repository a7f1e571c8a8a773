/*
 * Static checks of the running device's API level. Each returns true when SDK_INT equals or
 * exceeds the named version code, so on API 29 isAtLeastQ29 and every lower check are true while
 * isAtLeastR30 is false.
 */
package com.obrovan.senncodpc.base.util;

import android.os.Build;

public class AndroidUtil {

    public static boolean isAtLeastN24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
    public static boolean isAtLeastM23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
    /**
     * DeviceRepository uses this to pick getImei over getDeviceId and to allow the serial
     * fallback.
     */
    public static boolean isAtLeastO26() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    /**
     * DPCUtil uses this to choose getProtection over masking protectionLevel.
     */
    public static boolean isAtLeastP28() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P;
    }

    public static boolean isAtLeastQ29() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }

    //Available in API level 30.
    public static boolean isAtLeastR30() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    //Available in API level 31.
    public static boolean isAtLeastS31() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    //Available in API level 33.
    public static boolean isAtLeastT33() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

}
