/*
 * Remote lock kept as one shared instance with no settings beyond the base class, stored in
 * "RemoteLockSettings". Enabling saves and then calls setLockIsActive; disabling saves, calls
 * setLockNotActive, and returns the triggered state read before the change.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

public class BrictechRemoteLock extends BrictechBaseLock {
    private static BrictechRemoteLock mInstance;

    protected BrictechRemoteLock (Context context) {
        super(context, "RemoteLockSettings");
        loadLockSettings();
        setmLockType(BrictechEnums.BrictechLocks.BricTech_RemoteEmm);
    }

    /**
     * Synchronized lazy creation; only the first Context is kept.
     */
    public static synchronized BrictechRemoteLock getInstance(Context context) {
        if (mInstance == null)
            mInstance = new BrictechRemoteLock(context);

        return mInstance;
    }



    @Override
    public void setLockIsEnabled() {
        setmLockEnabled(true);
        saveLockSettings();
        setLockIsActive();     // Always set active on remoteEMM
    }

    @Override
    public boolean setLockNotEnabled() {
        // Holds ismLockTriggered, read before the lock is disabled, so the caller gets the earlier
        // value.
        boolean lockWasActive = ismLockTriggered();
        setmLockEnabled(false);
        // Saved before setLockNotActive runs, the same order the geofence lock uses.
        saveLockSettings();
        setLockNotActive();
        return lockWasActive;
    }

}
