/*
 * Suspends and unsuspends apps through DevicePolicyManager on behalf of the admin component,
 * keeping the suspended package names as keys in a SharedPreferences file.
 * hideNonCriticalApplications scans installed apps and records each launchable one that is not
 * this app, not a critical package and not already hidden, then suspends every recorded package.
 * hideNonCriticalApplication records and suspends a single package, and
 * showNonCriticalApplications lifts suspension for every recorded package. All three methods share
 * the same prefs file, so the recorded set persists across calls.
 */
package com.obrovan.senncodpc.applications.repository;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obrovan.senncodpc.brictech.utilities.ContextUtil;
import com.obrovan.senncodpc.database.AppDb;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Repository module for handling data operations.
 */
@Singleton
public class ApplicationsRepository {
    public static final String SETTINGS_APP = "com.android.settings";

    private static final String HIDDEN_APPS = "hidden_apps";
    /**
     * Packages the bulk scan never records, along with this app's own package, so suspending the
     * rest leaves these packages running.
     */
    private static final Set<String> sCriticalAppPackages =
            new HashSet<>();
    private static final ContextUtil contextUtil = new ContextUtil();

    static {
        sCriticalAppPackages.add(SETTINGS_APP);
        sCriticalAppPackages.add("com.android.systemui");
        sCriticalAppPackages.add("com.android.vending");
    }


    private final SharedPreferences mHiddenAppsPrefs;

    private final DevicePolicyManager mDevicePolicyManager;
    private final ComponentName mAdmin;

    private final Context mContext;


    @Inject
    public ApplicationsRepository(Context context
            , AppDb appDb
            , DevicePolicyManager devicePolicyManager
            , ComponentName admin) {
        // The prefs are opened from the context that ContextUtil returns for this name, not from
        // the context passed in.
        mContext = contextUtil.getDeviceProtectedStorageContext(context, HIDDEN_APPS);
        mDevicePolicyManager = devicePolicyManager;
        mAdmin = admin;
        mHiddenAppsPrefs = mContext.getSharedPreferences(HIDDEN_APPS, Context.MODE_PRIVATE);
    }


    /**
     * Records and suspends the given package with no check against the critical set, unlike the
     * bulk scan.
     */
    public void hideNonCriticalApplication(String packageName) {
        Timber.d("hideNonCriticalApplication: " + packageName);
        Set<String> packages = new HashSet<>();
        packages.add(packageName);
        setPackagesSuspended(packages, true);
        // Only the key matters; the true value is never read, because callers use
        // getAll().keySet().
        mHiddenAppsPrefs.edit().putBoolean(packageName, true).apply();
    }

    private void setPackagesSuspended(Set<String> packages, boolean suspended) {
        Timber.d("setPackagesSuspended: " + packages);
        // The whole set goes to the system in one call as an array; an empty set gives an empty
        // array.
        mDevicePolicyManager.setPackagesSuspended(mAdmin, packages.toArray(new String[0]),
                suspended);
    }

    public void hideNonCriticalApplications() {
        Timber.d("** hideNonCriticalApplications");
        PackageManager pm = mContext.getPackageManager();
        // These flags widen the scan to uninstalled-but-retained packages and disabled components,
        // so such apps can still be recorded.
        List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES
                | PackageManager.MATCH_DISABLED_COMPONENTS
                | PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS);
        SharedPreferences.Editor prefsEditor = mHiddenAppsPrefs.edit();

        for (ApplicationInfo applicationInfo : applicationInfos) {
            // Already hidden apps are skipped and never recorded.
            boolean isHidden = mDevicePolicyManager.isApplicationHidden(mAdmin,
                    applicationInfo.packageName);
            // A package with no launch intent is never recorded.
            boolean hasLaunchIntent =
                    pm.getLaunchIntentForPackage(applicationInfo.packageName) != null;

            boolean isExcluded = mContext.getApplicationContext().getPackageName()
                    .equals(applicationInfo.packageName) ||
                    sCriticalAppPackages.contains(applicationInfo.packageName);
            if (!isExcluded && !isHidden && hasLaunchIntent) {
                prefsEditor.putBoolean(applicationInfo.packageName, true);
            }
        }
        // apply updates the in-memory map at once, so the getAll below already sees the new keys
        // even though the disk write is asynchronous.
        prefsEditor.apply();

        // Suspends every recorded package, including ones recorded by earlier scans or by
        // hideNonCriticalApplication, not only those found in this scan.
        Set<String> hiddenPackages = mHiddenAppsPrefs.getAll().keySet();
        setPackagesSuspended(hiddenPackages, true);
    }

    public void showNonCriticalApplications() {
        Timber.d("**showNonCriticalApplications");
        // Keys stay in the prefs after unsuspending, so a later hide call suspends the same
        // packages again.
        Set<String> hiddenPackages = mHiddenAppsPrefs.getAll().keySet();
        setPackagesSuspended(hiddenPackages, false);
    }

}
