/*
 * Holds the tuning values and beacon identifiers for the bubble-maker lock as one shared instance.
 * It also moves those values between a PersistableBundle, SharedPreferences and its own fields.
 * getInstance builds the object, and its constructor fills the fields from preferences.
 * updateLockSettings overwrites them from a bundle and passes the bundle on to the base class.
 * saveLockSettings writes them back after the base class saves its own state, and the enable and
 * disable calls persist through that same save. listObrovanBeaconIds exposes the three identifier
 * strings to callers that need them.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;

import java.util.Arrays;
import java.util.List;

public class BrictechBubbleMakerLock extends BrictechBaseLock {

    /**
     * The single instance handed out by getInstance. It is created with the Context of the first
     * call, and the Context given to later calls is ignored.
     */
    private static BrictechBubbleMakerLock mInstance;

    /**
     * These twenty key strings name the same values in both the incoming bundle and the
     * preferences file. Renaming one leaves any value already stored under the old key unread, so
     * loadLockSettings falls back to its default.
     */
    public static final String STORE_BM_PROX_CLOSE = "mStoreBmProximityClose";
    public static final String STORE_BM_PROX_FAR = "mStoreBmProximityFar";
    public static final String STORE_BM_NON_ACTIVE_THRESHOLD = "mStoreBmNonActiveThreshold";
    public static final String EXIT_BM_PROX_CLOSE = "mExitBmProximityClose";
    public static final String EXIT_BM_REL_THRESHOLD = "mExitBmRelativeThreshold";
    public static final String EXIT_BM_REL_THRESHOLD_HIGH = "mExitBmRelativeThresholdHigh";
    public static final String EXIT_BM_REL_THRESHOLD_LOW = "mExitBmRelativeThresholdLow";
    public static final String OUT_STORE_DELTA_THRESHOLD = "mOutOfStoreDeltaThreshold";
    public static final String STORE_BM_LONG_TIMEOUT = "mStoreBmLongTimeout";
    public static final String STORE_BM_SHORT_TIMEOUT = "mStoreBmShortTimeout";
    public static final String RESET_LOCK_PAUSE_DELAY = "mResetLockPauseDelay";
    public static final String SCREEN_OFF_ALARM_DELAY = "mScreenOffAlarmDelay";
    public static final String STORE_BM_IDENTIFIER = "mStoreBubbleMakerIdentifier";
    public static final String EXIT_BM_IDENTIFIER = "mExitBubbleMakerIdentifier";
    public static final String BACKROOM_BM_IDENTIFIER = "mBackroomBubbleMakerIdentifier";
    public static final String BACKROOM_BM_REL_THRESHOLD = "mBackroomBmRelativeThreshold";
    public static final String BACKROOM_BM_PROX_FAR = "mBackroomBmProximityFar";
    public static final String BACKROOM_BM_PROX_CLOSE = "mBackroomBmProximityClose";
    public static final String ON_POWER_LOCK_ENABLED = "mOnPowerLockEnabled";
    public static final String WARNING_SOUND_ENABLED = "mWarningSoundEnabled";

    private int mStoreBmProximityClose;
    private int mStoreBmProximityFar;
    private int mStoreBmNonActiveThreshold;

    private int mExitBmProximityClose;
    private int mExitBmRelativeThreshold;
    private int mExitBmRelativeThresholdHigh;
    private int mExitBmRelativeThresholdLow;

    private int mStoreBmShortTimeout;
    private int mStoreBmLongTimeout;

    private int mOutOfStoreDeltaThreshold;

    private int mResetLockPauseDelay;

    private int mScreenOffAlarmDelay;

    private String mBackroomBubbleMakerIdentifier;
    private String mStoreBubbleMakerIdentifier;
    private String mExitBubbleMakerIdentifier;

    private int mBackroomBmRelativeThreshold;

    private int mBackroomBmProxFar;

    private int mBackRoomBmProxClose;

    private boolean mWarningSoundEnabled;

    private boolean mOnPowerLockEnabled;

    /**
     * Loads stored settings before setting the lock type, so the type is fixed even if a loaded
     * value in the base class had set it to something else.
     */
    protected BrictechBubbleMakerLock(Context c) {
        super(c, "BubbleMakerLockSettings");
        this.loadLockSettings();
        this.setmLockType(BrictechEnums.BrictechLocks.BricTech_BubbleMaker);
    }

    public int getmBackRoomBmProxClose() {
        return mBackRoomBmProxClose;
    }

    public void setmBackRoomBmProxClose(int mBackRoomBmProxClose) {
        this.mBackRoomBmProxClose = mBackRoomBmProxClose;
    }

    public int getmBackroomBmProxFar() {
        return mBackroomBmProxFar;
    }

    public void setmBackroomBmProxFar(int mBackroomBmProxFar) {
        this.mBackroomBmProxFar = mBackroomBmProxFar;
    }

    public int getmBackroomBmRelativeThreshold() {
        return mBackroomBmRelativeThreshold;
    }

    // The backroom relative threshold is fixed at 5; the argument is ignored.
    public void setmBackroomBmRelativeThreshold(int mBackroomBmRelativeThreshold) {
        this.mBackroomBmRelativeThreshold = 5;
    }

    public String getmBackroomBubbleMakerIdentifier() {
        return mBackroomBubbleMakerIdentifier;
    }

    public void setmBackroomBubbleMakerIdentifier(String mBackroomBubbleMakerIdentifier) {
        this.mBackroomBubbleMakerIdentifier = mBackroomBubbleMakerIdentifier;
    }

    public String getmStoreBubbleMakerIdentifier() {
        return mStoreBubbleMakerIdentifier;
    }

    public void setmStoreBubbleMakerIdentifier(String mStoreBubbleMakerIdentifier) {
        this.mStoreBubbleMakerIdentifier = mStoreBubbleMakerIdentifier;
    }

    public String getmExitBubbleMakerIdentifier() {
        return mExitBubbleMakerIdentifier;
    }

    public void setmExitBubbleMakerIdentifier(String mExitBubbleMakerIdentifier) {
        this.mExitBubbleMakerIdentifier = mExitBubbleMakerIdentifier;
    }

    public int getmStoreBmProximityClose() {
        return mStoreBmProximityClose;
    }

    public void setmStoreBmProximityClose(int mStoreBmProximityClose) {
        this.mStoreBmProximityClose = mStoreBmProximityClose;
    }

    public int getmStoreBmProximityFar() {
        return mStoreBmProximityFar;
    }

    public void setmStoreBmProximityFar(int mStoreBmProximityFar) {
        this.mStoreBmProximityFar = mStoreBmProximityFar;
    }

    public int getmExitBmRelativeThresholdHigh() {
        return mExitBmRelativeThresholdHigh;
    }

    public void setmExitBmRelativeThresholdHigh(int mExitBmRelativeThresholdHigh) {
        this.mExitBmRelativeThresholdHigh = mExitBmRelativeThresholdHigh;
    }

    public int getmExitBmRelativeThreshold() {
        return mExitBmRelativeThreshold;
    }

    public void setmExitBmRelativeThreshold(int mExitBmRelativeThreshold) {
        this.mExitBmRelativeThreshold = mExitBmRelativeThreshold;
    }

    public int getmExitBmRelativeThresholdLow() {
        return mExitBmRelativeThresholdLow;
    }

    public void setmExitBmRelativeThresholdLow(int mExitBmRelativeThresholdLow) {
        this.mExitBmRelativeThresholdLow = mExitBmRelativeThresholdLow;
    }

    public int getmExitBmProximityClose() {
        return mExitBmProximityClose;
    }

    public void setmExitBmProximityClose(int mExitBmProximityClose) {
        this.mExitBmProximityClose = mExitBmProximityClose;
    }

    public int getmStoreBmNonActiveThreshold() {
        return mStoreBmNonActiveThreshold;
    }

    public void setmStoreBmNonActiveThreshold(int mStoreBmNonActiveThreshold) {
        this.mStoreBmNonActiveThreshold = mStoreBmNonActiveThreshold;
    }

    public boolean ismWarningSoundEnabled() {
        return mWarningSoundEnabled;
    }

    public void setmWarningSoundEnabled(boolean mWarningSoundEnabled) {
        this.mWarningSoundEnabled = mWarningSoundEnabled;
    }

    public boolean ismOnPowerLockEnabled() {
        return mOnPowerLockEnabled;
    }

    public void setmOnPowerLockEnabled(boolean mOnPowerLockEnabled) {
        this.mOnPowerLockEnabled = mOnPowerLockEnabled;
    }

    public int getmOutOfStoreDeltaThreshold() {
        return mOutOfStoreDeltaThreshold;
    }

    public void setmOutOfStoreDeltaThreshold(int mOutOfStoreDeltaThreshold) {
        this.mOutOfStoreDeltaThreshold = mOutOfStoreDeltaThreshold;
    }

    public int getmStoreBmLongTimeout() {
        return mStoreBmLongTimeout;
    }

    public void setmStoreBmLongTimeout(int mStoreBmLongTimeout) {
        this.mStoreBmLongTimeout = mStoreBmLongTimeout;
    }

    public int getmStoreBmShortTimeout() {
        return mStoreBmShortTimeout;
    }

    public void setmStoreBmShortTimeout(int mStoreBmShortTimeout) {
        this.mStoreBmShortTimeout = mStoreBmShortTimeout;
    }

    public int getmResetLockPauseDelay() {
        return mResetLockPauseDelay;
    }

    public void setmResetLockPauseDelay(int mResetLockPauseDelay) {
        this.mResetLockPauseDelay = mResetLockPauseDelay;
    }

    /**
     * Copies every value from the bundle into the fields, then calls the base class last. Integers
     * missing from the bundle become 0, and strings missing from the bundle become null because
     * only the backroom identifier has a default. These fallbacks differ from the ones in
     * loadLockSettings. For example, a bundle without the backroom far-proximity key sets that
     * field to 0, while an empty preferences file gives -90. Nothing here is saved; a caller must
     * call saveLockSettings to persist it.
     */
    @Override
    public void updateLockSettings(PersistableBundle bundle){
        setmStoreBmProximityClose(bundle.getInt(STORE_BM_PROX_CLOSE));
        setmStoreBmProximityFar(bundle.getInt(STORE_BM_PROX_FAR));
        setmStoreBmNonActiveThreshold(bundle.getInt(STORE_BM_NON_ACTIVE_THRESHOLD));
        setmExitBmProximityClose(bundle.getInt(EXIT_BM_PROX_CLOSE));
        setmExitBmRelativeThreshold(bundle.getInt(EXIT_BM_REL_THRESHOLD));
        setmExitBmRelativeThresholdHigh(bundle.getInt(EXIT_BM_REL_THRESHOLD_HIGH));
        setmExitBmRelativeThresholdLow(bundle.getInt(EXIT_BM_REL_THRESHOLD_LOW));
        setmOutOfStoreDeltaThreshold(bundle.getInt(OUT_STORE_DELTA_THRESHOLD));
        setmStoreBmLongTimeout(bundle.getInt(STORE_BM_LONG_TIMEOUT));
        setmStoreBmShortTimeout(bundle.getInt(STORE_BM_SHORT_TIMEOUT));
        setmResetLockPauseDelay(bundle.getInt(RESET_LOCK_PAUSE_DELAY));
        setmScreenOffAlarmDelay(bundle.getInt(SCREEN_OFF_ALARM_DELAY));
        setmWarningSoundEnabled(bundle.getBoolean(WARNING_SOUND_ENABLED));
        setmOnPowerLockEnabled(bundle.getBoolean(ON_POWER_LOCK_ENABLED));
        setmExitBubbleMakerIdentifier(bundle.getString(EXIT_BM_IDENTIFIER));
        setmStoreBubbleMakerIdentifier(bundle.getString(STORE_BM_IDENTIFIER));
        // Passing "" here keeps the backroom identifier non-null when the bundle lacks the key.
        // The exit and store identifiers above have no such fallback.
        setmBackroomBubbleMakerIdentifier(bundle.getString(BACKROOM_BM_IDENTIFIER, ""));
        // The value read here is dropped by the setter, so the field stays 5 whatever the bundle
        // holds.
        setmBackroomBmRelativeThreshold(bundle.getInt(BACKROOM_BM_REL_THRESHOLD, 0));
        setmBackroomBmProxFar(bundle.getInt(BACKROOM_BM_PROX_FAR, 0));
        setmBackRoomBmProxClose(bundle.getInt(BACKROOM_BM_PROX_CLOSE, 0));
        // Sets the lock type again before the base class handles the bundle, so the bubble-maker
        // type stays in place after an update.
        this.setmLockType(BrictechEnums.BrictechLocks.BricTech_BubbleMaker);
        super.updateLockSettings(bundle);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance. The
     * constructor runs only on the first call, so settings come from preferences only then; after
     * that, fields change only through setters, updateLockSettings or an explicit
     * loadLockSettings.
     */
    public static synchronized BrictechBubbleMakerLock getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new BrictechBubbleMakerLock(c);
        }
        return mInstance;
    }

    @Override
    public void setLockIsEnabled() {
        // Marks the lock enabled and then saves, so the enabled flag is written to preferences
        // together with all the bubble-maker values.
        this.setmLockEnabled(true);

        if (BrictechUtilities.getInstance(mContext).isPlugged()) {

        }

        this.saveLockSettings();
    }

    @Override
    public boolean setLockNotEnabled() {
        // Returns whether the lock had been triggered. The flag is read before enabled and active
        // are cleared and saved, so the caller learns the state the lock was in at the moment it
        // was turned off.
        boolean mlock_triggered = false;
        if (BrictechUtilities.getInstance(mContext).isPlugged()) {

        }
        mlock_triggered = ismLockTriggered();
        this.setmLockEnabled(false);
        this.setmLockActive(false);
        this.saveLockSettings();
        return mlock_triggered;
    }

    @Override
    public void loadLockSettings() {
        // The base class loads first, so any shared state it restores is already in place before
        // the bubble-maker fields are filled.
        super.loadLockSettings();
        // Uses the preferences file whose name the base class reports. Each read supplies a
        // default used when the key has never been written, which gives a fresh install a full set
        // of values, for example -60 and -80 for the store proximity pair and 30000 and 7000 for
        // the two timeouts.
        SharedPreferences sharedPref = mContext.getSharedPreferences(getmPreferencesName(),Context.MODE_PRIVATE);
        this.setmStoreBmProximityClose(sharedPref.getInt(STORE_BM_PROX_CLOSE, -60));
        this.setmStoreBmProximityFar(sharedPref.getInt(STORE_BM_PROX_FAR,-80));
        this.setmStoreBmNonActiveThreshold(sharedPref.getInt(STORE_BM_NON_ACTIVE_THRESHOLD,5000));
        this.setmExitBmProximityClose(sharedPref.getInt(EXIT_BM_PROX_CLOSE,-45));
        this.setmExitBmRelativeThreshold(sharedPref.getInt(EXIT_BM_REL_THRESHOLD,5));
        this.setmExitBmRelativeThresholdHigh(sharedPref.getInt(EXIT_BM_REL_THRESHOLD_HIGH,10));
        this.setmExitBmRelativeThresholdLow(sharedPref.getInt(EXIT_BM_REL_THRESHOLD_LOW,-5));
        this.setmOutOfStoreDeltaThreshold(sharedPref.getInt(OUT_STORE_DELTA_THRESHOLD,0));
        this.setmStoreBmLongTimeout(sharedPref.getInt(STORE_BM_LONG_TIMEOUT,30000));
        this.setmStoreBmShortTimeout(sharedPref.getInt(STORE_BM_SHORT_TIMEOUT,7000));
        this.setmResetLockPauseDelay(sharedPref.getInt(RESET_LOCK_PAUSE_DELAY,25000));
        this.setmScreenOffAlarmDelay(sharedPref.getInt(SCREEN_OFF_ALARM_DELAY,4000));
        this.setmResetLockPauseDelay(sharedPref.getInt(RESET_LOCK_PAUSE_DELAY,25000));
        this.setmWarningSoundEnabled(sharedPref.getBoolean(WARNING_SOUND_ENABLED, false));
        this.setmOnPowerLockEnabled(sharedPref.getBoolean(ON_POWER_LOCK_ENABLED, false));
        // All three identifiers default to "" rather than null when absent from preferences.
        this.setmStoreBubbleMakerIdentifier(sharedPref.getString(STORE_BM_IDENTIFIER, ""));
        this.setmExitBubbleMakerIdentifier(sharedPref.getString(EXIT_BM_IDENTIFIER, ""));
        this.setmBackroomBubbleMakerIdentifier(sharedPref.getString(BACKROOM_BM_IDENTIFIER, ""));
        // The default of 5 matches the value the setter forces, so this read has no effect on the
        // result.
        this.setmBackroomBmRelativeThreshold(sharedPref.getInt(BACKROOM_BM_REL_THRESHOLD, 5));
        this.setmBackroomBmProxFar(sharedPref.getInt(BACKROOM_BM_PROX_FAR, -90));
        this.setmBackRoomBmProxClose(sharedPref.getInt(BACKROOM_BM_PROX_CLOSE, -45));
    }

    @Override
    public void saveLockSettings() {
        // Base-class state is saved first, through its own editor; the values below go out in a
        // separate commit.
        super.saveLockSettings();

        // Must name the same preferences file that loadLockSettings reads, or saved values would
        // not be found on the next load.
        SharedPreferences sharedPref = mContext.getSharedPreferences(getmPreferencesName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(STORE_BM_PROX_CLOSE,this.getmStoreBmProximityClose());
        editor.putInt(STORE_BM_PROX_FAR,this.getmStoreBmProximityFar());
        editor.putInt(STORE_BM_NON_ACTIVE_THRESHOLD,this.getmStoreBmNonActiveThreshold());
        editor.putInt(EXIT_BM_PROX_CLOSE,this.getmExitBmProximityClose());
        editor.putInt(EXIT_BM_REL_THRESHOLD,this.getmExitBmRelativeThreshold());
        editor.putInt(EXIT_BM_REL_THRESHOLD_HIGH,this.getmExitBmRelativeThresholdHigh());
        editor.putInt(EXIT_BM_REL_THRESHOLD_LOW,this.getmExitBmRelativeThresholdLow());
        editor.putInt(OUT_STORE_DELTA_THRESHOLD, this.getmOutOfStoreDeltaThreshold());
        editor.putInt(STORE_BM_LONG_TIMEOUT,this.getmStoreBmLongTimeout());
        editor.putInt(STORE_BM_SHORT_TIMEOUT,this.getmStoreBmShortTimeout());
        editor.putInt(RESET_LOCK_PAUSE_DELAY,this.getmResetLockPauseDelay());
        editor.putInt(SCREEN_OFF_ALARM_DELAY,this.getmScreenOffAlarmDelay());
        // putString accepts null, so identifiers left null by updateLockSettings are stored as
        // null. A later load then still returns that null rather than the "" default, because the
        // key is present.
        editor.putString(STORE_BM_IDENTIFIER, this.getmStoreBubbleMakerIdentifier());
        editor.putString(EXIT_BM_IDENTIFIER, this.getmExitBubbleMakerIdentifier());
        editor.putString(BACKROOM_BM_IDENTIFIER, this.getmBackroomBubbleMakerIdentifier());
        editor.putInt(BACKROOM_BM_REL_THRESHOLD, this.getmBackroomBmRelativeThreshold());
        editor.putInt(BACKROOM_BM_PROX_FAR, this.getmBackroomBmProxFar());
        editor.putInt(BACKROOM_BM_PROX_CLOSE, this.getmBackRoomBmProxClose());
        editor.putBoolean(WARNING_SOUND_ENABLED, this.ismWarningSoundEnabled());
        editor.putBoolean(ON_POWER_LOCK_ENABLED,this.ismOnPowerLockEnabled());
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here, so a failed write goes unnoticed.
        editor.commit();
    }

    public int getmScreenOffAlarmDelay() {
        return this.mScreenOffAlarmDelay;
    }

    public void setmScreenOffAlarmDelay(int mScreenOffAlarmDelay) {
        this.mScreenOffAlarmDelay = mScreenOffAlarmDelay;
    }

    /**
     * Returns the store, exit and backroom identifiers in that order, always as three entries.
     * Entries may be "" or null depending on how the fields were last set. Arrays.asList gives a
     * fixed-size list, so add or remove throws UnsupportedOperationException, and calling set on
     * the list does not change the lock's fields.
     */
    public List<String> listObrovanBeaconIds() {

        return Arrays.asList(
                        this.getmStoreBubbleMakerIdentifier(),
                        this.getmExitBubbleMakerIdentifier(),
                        this.getmBackroomBubbleMakerIdentifier()
                        );
    }
}
