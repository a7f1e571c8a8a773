/*
 * Fetches the context's package manager and discards it; no value is returned.
 */
package com.obrovan.senncodpc.base.util;

import android.content.Context;

public class AppsUtil {

    public static void getInstalledApplications(Context context) {
        context.getPackageManager();
    }
}
