/*
 * Process-wide lock of type BricTech_Acp that keeps its state in the "ACPLockSettings" preferences
 * file and never requires a password. Enabling saves the flag at once. Disabling also deactivates
 * the lock and reports whether it had been triggered.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

public class BrictechAcpLock extends BrictechBaseLock {
    //////////////////////////////////////////////////////////////////////////////////
    //    Members
    //////////////////////////////////////////////////////////////////////////////////
    private static BrictechAcpLock mInstance = null;

    ////////////////////////////////////////////////////////////////////////////////
    //    Constructors
    /////////////////////////////////////////////////////////////////////////////////
    protected BrictechAcpLock(Context context) {
        // The base constructor must run first, because it sets the preferences name and context
        // that loadLockSettings reads from.
        super(context,"ACPLockSettings");
        loadLockSettings();
        // This overrides the loaded value in memory only; it reaches storage on the next save.
        setmRequiresPassword(false);
        setmLockType(BrictechEnums.BrictechLocks.BricTech_Acp);
    }

    /**
     * Synchronized lazy creation, so only the Context from the first call is used and later
     * callers share that instance.
     */
    public static synchronized BrictechAcpLock getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new BrictechAcpLock(context);
        }

        return mInstance;
    }

    @Override
    public void setLockIsEnabled() {
        setmLockEnabled(true);
        saveLockSettings();
    } // setLockIsEnabled

    @Override
    public boolean setLockNotEnabled() {

        // The triggered flag is read before anything is saved, so the caller learns whether the
        // lock had fired while it was enabled.
        boolean isLockTriggered = ismLockTriggered();
        setmLockEnabled(false);
        saveLockSettings();
        // This saves a second time, now with active false, and its own return value is dropped
        // because the triggered state was already captured.
        setLockNotActive();
        return isLockTriggered;

    } // setLockNotEnabled
} // BrictechAcpLock
