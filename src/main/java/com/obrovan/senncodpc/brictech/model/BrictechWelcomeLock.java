/*
 * Keeps a single process-wide lock of the welcome type, with its settings stored under
 * "WelcomeLockSettings" and no password required. Enabling or disabling it saves the new flag
 * before switching the active state.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

public class BrictechWelcomeLock extends BrictechBaseLock {

    private static BrictechWelcomeLock mInstance = null;

    protected BrictechWelcomeLock(Context context) {
        super(context, "WelcomeLockSettings");
        loadLockSettings();
        setmRequiresPassword(false);
        setmLockType(BrictechEnums.BrictechLocks.BricTech_Welcome );
    }

    public static synchronized BrictechWelcomeLock getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new BrictechWelcomeLock(context);
        }
        return mInstance;
    }

    @Override
    public boolean setLockNotEnabled() {
        // This is read before anything is changed, so the caller learns whether the lock had fired
        // before it was turned off.
        boolean lockWasTriggered = ismLockTriggered();
        setmLockEnabled(false);
        saveLockSettings();
        setLockNotActive();
        return lockWasTriggered;
    }

    @Override
    public void setLockIsEnabled() {
        setmLockEnabled(true);
        saveLockSettings();
        setLockIsActive();
    }

}
