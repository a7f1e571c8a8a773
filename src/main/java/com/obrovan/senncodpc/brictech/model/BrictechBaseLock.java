/*
 * Abstract lock whose state lives in fields and is mirrored to a SharedPreferences file named by
 * the subclass. A subclass passes that name to the constructor and then calls loadLockSettings to
 * fill the fields from storage. The setLock* state methods change one flag and then call
 * saveLockSettings, which rewrites every stored key. updateLockSettings applies a configuration
 * bundle and marks the lock configured, and setLockIsActive also sends a broadcast naming the
 * concrete lock class. Enabling and disabling are left to subclasses.
 */
package com.obrovan.senncodpc.brictech.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.ContextUtil;

public abstract class BrictechBaseLock {

    ////////////////////////////////////////////////////////////////////////////////
    //    Members
    /////////////////////////////////////////////////////////////////////////////////
    private String mPreferencesName;
    /**
     * Empty until loadLockSettings or updateLockSettings runs; loading also falls back to an empty
     * string when the key is missing.
     */
    private String mUnlockPin = "";
    private boolean mLockEnabled = false;
    private boolean mLockActive = false;
    private boolean mLockTriggered = false;
    private boolean mSoundEnabled = false;
    /**
     * Starts as true, which matches the default loadLockSettings uses when the key is absent.
     */
    private boolean mRequiresPassword = true;
    private String mAlertText;
    private String mContactCompanyText;
    private String mContactAddressText;
    private String mContactEmailText;
    private String mContactPhoneText;
    private String mImageURL;
    private String mInformationURL;
    private boolean mLockConfigured;
    private int mAlarmTimeout;
    /**
     * Neither saved nor loaded, so each subclass must set it in its constructor after loading.
     */
    private BrictechEnums.BrictechLocks mLockType = BrictechEnums.BrictechLocks.BricTech_Undefined;

    /**
     * Every preferences read and write and every broadcast goes through this context.
     */
    public Context mContext;

    ////////////////////////////////////////////////////////////////////////////////
    //    Constructors
    /////////////////////////////////////////////////////////////////////////////////
    protected BrictechBaseLock(Context context, String preferencesName) {

        // The constructor does not load stored values; the subclass must call loadLockSettings
        // after super returns.
        ContextUtil contextUtil = new ContextUtil();
        setmPreferencesName(preferencesName);
        // The name is stored before the context is fetched, and both must be set before any load
        // or save.
        mContext = contextUtil.getDeviceProtectedStorageContext(context, preferencesName);

    }
    ///////////////////////////////////////////////////////////////////////////////
    //      Getters and Setters
    ///////////////////////////////////////////////////////////////////////////////

    public String getmPreferencesName() {
        return mPreferencesName;
    }

    public void setmPreferencesName(String mPreferencesName) {
        this.mPreferencesName = mPreferencesName;
    }

    public String getmUnlockPin() {
        return mUnlockPin;
    }

    public void setmUnlockPin(String mUnlockPin) {
        if(this.mUnlockPin != mUnlockPin) {
            this.mUnlockPin = mUnlockPin;
        }
    }

    public boolean ismRequiresPassword() {
        return mRequiresPassword;
    }

    public void setmRequiresPassword(boolean mRequiresPassword) {
        this.mRequiresPassword = mRequiresPassword;
    }

    public boolean ismLockEnabled() {
        return mLockEnabled;
    }

    public void setmLockEnabled(boolean mLockEnabled) {
        this.mLockEnabled = mLockEnabled;
    }

    public boolean ismLockTriggered() {
        return mLockTriggered;
    }

    public void setmLockTriggered(boolean mLockTriggered) {
        this.mLockTriggered = mLockTriggered;
    }

    public boolean ismLockActive() {
        return mLockActive;
    }

    public void setmLockActive(boolean mLockActive) {
        this.mLockActive = mLockActive;
    }

    public boolean ismSoundEnabled() {
        return mSoundEnabled;
    }

    public void setmSoundEnabled(boolean mSoundEnabled) {
        this.mSoundEnabled = mSoundEnabled;
    }

    public String getmAlertText() {
        return mAlertText;
    }

    public void setmAlertText(String mAlertText) {
        this.mAlertText = mAlertText;
    }

    public String getmContactCompanyText() {
        return mContactCompanyText;
    }

    public void setmContactCompanyText(String mContactCompanyText) {
        this.mContactCompanyText = mContactCompanyText;
    }

    public String getmContactAddressText() {
        return mContactAddressText;
    }

    public void setmContactAddressText(String mContactAddressText) {
        this.mContactAddressText = mContactAddressText;
    }

    public String getmContactEmailText() {
        return mContactEmailText;
    }

    public void setmContactEmailText(String mContactEmailText) {
        this.mContactEmailText = mContactEmailText;
    }

    public String getmContactPhoneText() {
        return mContactPhoneText;
    }

    public void setmContactPhoneText(String mContactPhoneText) {
        this.mContactPhoneText = mContactPhoneText;
    }

    public String getmImageURL() {
        return mImageURL;
    }

    public void setmImageURL(String mImageURL) {
        this.mImageURL = mImageURL;
    }

    public String getmInformationURL() {
        return mInformationURL;
    }

    public void setmInformationURL(String mInformationURL) {
        this.mInformationURL = mInformationURL;
    }

    public boolean ismLockConfigured() {
        return mLockConfigured;
    }

    public void setmLockConfigured(boolean mLockConfigured) {
        this.mLockConfigured = mLockConfigured;
    }

    public int getmAlarmTimeout() {
        return mAlarmTimeout;
    }

    public void setmAlarmTimeout(int mAlarmTimeout) {
        this.mAlarmTimeout = mAlarmTimeout;
    }

    public BrictechEnums.BrictechLocks getmLockType() {
        return mLockType;
    }

    public void setmLockType(BrictechEnums.BrictechLocks mLockType) {
        this.mLockType = mLockType;
    }

    public void loadLockSettings() {
        // Each field falls back to a default when its key is missing, so on first run the lock is
        // disabled, inactive, unconfigured and silent, and it requires a password.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getmPreferencesName(), Context.MODE_PRIVATE);
        setmLockTriggered(false); // triggered state is never restored from storage
        setmUnlockPin(sharedPreferences.getString("mUnlockPin", ""));
        setmLockActive(sharedPreferences.getBoolean("mLockActive", false));
        setmLockEnabled(sharedPreferences.getBoolean("mLockEnabled", false));
        setmSoundEnabled(sharedPreferences.getBoolean("mSoundEnabled", false));
        setmRequiresPassword(sharedPreferences.getBoolean("mRequiresPassword", true));
        setmAlertText(sharedPreferences.getString("mAlertText", ""));
        setmContactCompanyText(sharedPreferences.getString("mContactCompanyText", ""));
        setmContactAddressText(sharedPreferences.getString("mContactAddressText", ""));
        setmContactEmailText(sharedPreferences.getString("mContactEmailText", ""));
        setmContactPhoneText(sharedPreferences.getString("mContactPhoneText", ""));
        // Unlike the other text fields, these two fall back to the non-empty strings "NoImage" and
        // "N".
        setmImageURL(sharedPreferences.getString("mImageURL", "NoImage"));
        setmInformationURL(sharedPreferences.getString("mInformationURL", "N"));
        setmAlarmTimeout(sharedPreferences.getInt("mAlarmTimeout", 0));
        setmLockConfigured(sharedPreferences.getBoolean("mLockConfigured", false));
    } // loadLockSettings

    public void saveLockSettings() {
        // Writes every field except the lock type and the preferences name, overwriting whatever
        // the file held before.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(getmPreferencesName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mUnlockPin", getmUnlockPin());
        editor.putBoolean("mLockActive", ismLockActive());
        editor.putBoolean("mLockEnabled", ismLockEnabled());
        // Saved here even though loadLockSettings never reads this key back.
        editor.putBoolean("mLockTriggered", ismLockTriggered());
        editor.putBoolean("mSoundEnabled", ismSoundEnabled());
        editor.putString("mAlertText", getmAlertText());
        editor.putString("mContactCompanyText", getmContactCompanyText());
        editor.putString("mContactAddressText", getmContactAddressText());
        editor.putString("mContactEmailText", getmContactEmailText());
        editor.putString("mContactPhoneText", getmContactPhoneText());
        editor.putString("mImageURL", getmImageURL());
        editor.putString("mInformationURL", getmInformationURL());
        editor.putBoolean("mRequiresPassword", ismRequiresPassword());
        editor.putInt("mAlarmTimeout", getmAlarmTimeout());
        editor.putBoolean("mLockConfigured", ismLockConfigured());
        // commit writes synchronously, so the values are on disk when this method returns.
        editor.commit();
    } // saveLockSettings

    /**
     * Replaces the display texts, PIN, sound flag and alarm timeout, then saves all fields;
     * enabled, active, triggered and requires-password are left as they are.
     */
    public void updateLockSettings(PersistableBundle settingsBundle) {

        // A key absent from the bundle yields null for strings, false for the boolean and 0 for
        // the int, so a missing entry clears the field rather than keeping its old value.
        setmAlertText(settingsBundle.getString("mAlertText"));
        setmContactEmailText(settingsBundle.getString("mContactEmailText"));
        setmContactPhoneText(settingsBundle.getString("mContactPhoneText"));
        setmUnlockPin(settingsBundle.getString("mUnlockPin"));
        setmContactCompanyText(settingsBundle.getString("mContactCompanyText"));
        setmContactAddressText(settingsBundle.getString("mContactAddressText"));
        setmImageURL(settingsBundle.getString("mImageURL"));
        setmInformationURL(settingsBundle.getString("mInformationURL"));
        setmSoundEnabled(settingsBundle.getBoolean("mSoundEnabled"));
        setmAlarmTimeout(settingsBundle.getInt("mAlarmTimeout"));
        // The lock counts as configured whatever the bundle contained, even if every key was
        // missing.
        setmLockConfigured(true);

        saveLockSettings();

    } // updateLockSettings

    /**
     * Saving happens before the broadcast, so the stored state already shows the lock as active
     * when the broadcast goes out.
     */
    public void setLockIsActive() {
        setmLockActive(true);
        saveLockSettings();

        PersistableBundle brictechPersistableBundle = new PersistableBundle();
        // The concrete subclass name is sent, for example "BrictechAcpLock" for the ACP lock, so
        // one broadcast action can serve every lock type.
        brictechPersistableBundle.putString("brictechLockType", getClass().getSimpleName());
        LocalBroadcast.sendBroadcast(mContext,  "handle-sync-brictech-status-job-locked", brictechPersistableBundle);

    } // setLockIsActive

    /**
     * Clears only the active flag and leaves triggered untouched, then returns whether the lock
     * had been triggered.
     */
    public boolean setLockNotActive() {

        boolean returnValue = ismLockTriggered();
        setmLockActive(false);
        saveLockSettings();
        return returnValue;

    }

    /**
     * Persisted at once, but a later loadLockSettings resets this flag to false.
     */
    public void setLockisTriggered() {
        setmLockTriggered(true);
        saveLockSettings();
    }

    public void setLockNotTriggered() {
        setmLockTriggered(false);
        saveLockSettings();
    }

    /**
     * Subclasses decide what enabling does; the ACP subclass sets the enabled flag and saves it.
     */
    abstract public void setLockIsEnabled();

    /**
     * Returns a boolean; the ACP subclass returns the triggered state it read before disabling.
     */
    abstract public boolean setLockNotEnabled();
} // BrictechBaseLock
