/*
 * Returns a device-protected storage context and, when the named shared preferences are empty
 * there, first moves them over from the given context.
 */
package com.obrovan.senncodpc.brictech.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import timber.log.Timber;

public class ContextUtil {

    public Context getDeviceProtectedStorageContext(Context context, String preferenceName) {
        Context protectedStorageContext = context.createDeviceProtectedStorageContext();
        SharedPreferences sharedPreferences = protectedStorageContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // An empty preferences file in protected storage is taken to mean it was never migrated;
        // the boolean returned by moveSharedPreferencesFrom is ignored.
        if (sharedPreferences.getAll().isEmpty()) {
            Timber.i(" --- Attempting to move shared preferences to protected storage: %s", preferenceName);
            protectedStorageContext.moveSharedPreferencesFrom(context, preferenceName);
        }
        return protectedStorageContext;
    }
}
