/*
 * Holds six kiosk strings in one shared instance persisted to the "KioskLockSettings" preferences
 * file. Values come from a PersistableBundle in updateLockSettings, are read back at construction,
 * and are written whenever the lock is enabled or disabled. Enabling and disabling switch the
 * enabled and active flags together.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

public class BrictechKioskLock extends BrictechBaseLock {
    private String mKioskPackageName;
    private String mKioskStartupType;
    private String mKioskFlags;
    private String mKioskClassName;
    private String mKioskExtras;
    private String mKioskAction;

    public String getmKioskPackageName() {
        return mKioskPackageName;
    }
    public void setmKioskPackageName(String mKioskPackageName) {
        this.mKioskPackageName = mKioskPackageName;
    }
    public String getmKioskStartupType() {
        return mKioskStartupType;
    }
    public void setmKioskStartupType(String mKioskStartupType) {
        this.mKioskStartupType = mKioskStartupType;
    }
    public String getmKioskFlags() {
        return mKioskFlags;
    }
    public void setmKioskFlags(String mKioskFlags) {
        this.mKioskFlags = mKioskFlags;
    }
    public String getmKioskClassName() {
        return mKioskClassName;
    }
    public void setmKioskClassName(String mKioskClassName) {
        this.mKioskClassName = mKioskClassName;
    }
    public String getmKioskExtras() {
        return mKioskExtras;
    }
    public void setmKioskExtras(String mKioskExtras) {
        this.mKioskExtras = mKioskExtras;
    }
    public String getmKioskAction() {return  mKioskAction; }
    public void setmKioskAction(String action) { this.mKioskAction = action; }

    /**
     * Created lazily by getInstance and shared across the process.
     */
    private static BrictechKioskLock mInstance;

    protected BrictechKioskLock (Context context) {
        super(context, "KioskLockSettings");
        loadLockSettings();
        setmLockType(BrictechEnums.BrictechLocks.BricTech_Kiosk);
    }

    /**
     * Synchronized so only one instance is ever built; later Context arguments are ignored.
     */
    public static synchronized BrictechKioskLock getInstance(Context context) {
        if (mInstance == null)
            mInstance = new BrictechKioskLock(context);

        return mInstance;
    }

    @Override
    public void updateLockSettings(PersistableBundle extras) {

        // Every field is overwritten. getString yields null for an absent key, and saving a null
        // string removes that preference, so after a reload the field reads as "".
        setmKioskPackageName(extras.getString("mKioskPackageName"));
        setmKioskAction(extras.getString("mKioskAction"));
        setmKioskExtras(extras.getString("mKioskExtras"));
        setmKioskClassName(extras.getString("mKioskClassName"));
        setmKioskStartupType(extras.getString("mKioskStartupType"));
        setmKioskFlags(extras.getString("mKioskFlags"));

        // The base update runs after the kiosk fields are set.
        super.updateLockSettings(extras);

    }

    @Override
    public void setLockIsEnabled() {
        // Active is set together with enabled, with no condition, unlike the geofence and
        // power-loss locks.
        setmLockEnabled(true);
        setmLockActive(true);
        saveLockSettings();
    }

    @Override
    public boolean setLockNotEnabled() {
        // Captured before the flags are cleared so the caller gets the prior triggered state.
        boolean lockWasTriggered = ismLockTriggered();

        setmLockEnabled(false);
        setmLockActive(false);
        saveLockSettings();

        return lockWasTriggered;
    }

    @Override
    public void loadLockSettings() {

        super.loadLockSettings();
        SharedPreferences sp = mContext.getSharedPreferences(getmPreferencesName(), Context.MODE_PRIVATE);

        // Defaults of "" mean the fields hold no null right after a load.
        setmKioskPackageName(sp.getString("mKioskPackageName",""));
        setmKioskAction(sp.getString("mKioskAction", ""));
        setmKioskExtras(sp.getString("mKioskExtras",""));
        setmKioskClassName(sp.getString("mKioskClassName", ""));
        setmKioskStartupType(sp.getString("mKioskStartupType", ""));
        setmKioskFlags(sp.getString("mKioskFlags",""));
    }

    @Override
    public void saveLockSettings() {
        super.saveLockSettings();
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getmPreferencesName(),Context.MODE_PRIVATE).edit();

        editor.putString("mKioskPackageName", getmKioskPackageName());
        editor.putString("mKioskAction", getmKioskAction());
        editor.putString("mKioskExtras",getmKioskExtras());
        editor.putString("mKioskClassName",getmKioskClassName());
        editor.putString("mKioskStartupType", getmKioskStartupType());
        editor.putString("mKioskFlags",getmKioskFlags());

        // Synchronous write; the result is not checked.
        editor.commit();

    }

}
