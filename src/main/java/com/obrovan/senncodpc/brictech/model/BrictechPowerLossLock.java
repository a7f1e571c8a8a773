/*
 * Power-loss lock kept as one shared instance with a single delay setting, stored in
 * "PowerLossLockSettings" and exposed through the canDelay contract. Enabling marks the lock
 * active only if the device is unplugged at that moment, then saves.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.contract.canDelay;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;

public class BrictechPowerLossLock extends BrictechBaseLock implements canDelay {
    private int mlockDelay;
    private static BrictechPowerLossLock mInstance;

    public int getMlockDelay() {
        return mlockDelay;
    }
    public void setMlockDelay(int mlockDelay) {
        this.mlockDelay = mlockDelay;
    }

    protected BrictechPowerLossLock(Context context) {
        super(context, "PowerLossLockSettings");
        loadLockSettings();
        setmLockType(BrictechEnums.BrictechLocks.BricTech_PowerLoss);
    }

    /**
     * Synchronized lazy creation; the first caller's Context is the one kept.
     */
    public static synchronized BrictechPowerLossLock getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BrictechPowerLossLock(context);
        }

        return mInstance;
    }

    @Override
    public void updateLockSettings(PersistableBundle extras) {
        // An absent key gives 0, which replaces any earlier delay.
        setMlockDelay(extras.getInt("mlockDelay"));
        super.updateLockSettings(extras);
    }

    @Override
    public void setLockIsEnabled() {
        setmLockEnabled(true);

        // We leave power loss lock not active if we are plugged in during enablement
        if (!BrictechUtilities.getInstance(mContext).isPlugged())
            setmLockActive(true);
        // Saved after the plug check so the stored active flag matches the decision just made.
        saveLockSettings();
    }

    @Override
    public boolean setLockNotEnabled() {
        // Read before the flags change so the return value reflects the state before disabling.
        boolean lockWasTriggered = ismLockTriggered();

        setmLockEnabled(false);
        setmLockActive(false);
        saveLockSettings();
        return lockWasTriggered;
    }

    @Override
    public int getLockDelay() {
        // Satisfies canDelay by returning the stored delay unchanged.
        return getMlockDelay();
    }

    @Override
    public void loadLockSettings() {

        super.loadLockSettings();
        SharedPreferences sp = mContext.getSharedPreferences(getmPreferencesName(), Context.MODE_PRIVATE);

        // Delay defaults to 0 when never saved.
        setMlockDelay(sp.getInt("mlockDelay",0));
    }

    @Override
    public void saveLockSettings() {
        super.saveLockSettings();
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getmPreferencesName(),
                Context.MODE_PRIVATE).edit();

        editor.putInt("mlockDelay", getMlockDelay());
        editor.commit();
    }
}
