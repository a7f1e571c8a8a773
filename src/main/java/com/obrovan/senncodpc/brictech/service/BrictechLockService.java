/*
 * Coordinates a fixed set of lock objects (remote, geofence, bubble maker, power loss, kiosk, ACP
 * and welcome) and turns their enabled, active and triggered flags into device actions: lock task
 * mode through DevicePolicyManager, the lock screen activity or a kiosk app, a home intent on
 * release, plus alarm sound and vibration. Public trigger, enable and disable methods change flags
 * and then call checkBricTechLockStatus. That method compares the first triggered lock with the
 * first active lock in mLockArray order and releases or applies the device lock. Geofence state
 * comes from two sources: location extras checked against the stored store coordinates with a
 * counter of readings outside, and an Android geofence whose definition is saved as JSON in
 * SharedPreferences.
 */
package com.obrovan.senncodpc.brictech.service;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.PersistableBundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.dto.AndroidBubbleMakerLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidGeoFenceLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidKioskLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidLAcpLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidPowerLossLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidRemoteLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidWelcomeLockDto;
import com.obrovan.senncodpc.brictech.dto.ObrovanGeoFenceData;
import com.obrovan.senncodpc.brictech.model.BrictechAcpLock;
import com.obrovan.senncodpc.brictech.model.BrictechBaseLock;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechKioskLock;
import com.obrovan.senncodpc.brictech.model.BrictechPowerLossLock;
import com.obrovan.senncodpc.brictech.model.BrictechRemoteLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.model.BrictechWelcomeLock;
import com.obrovan.senncodpc.brictech.ui.BricTechLocked;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechSound;
import com.obrovan.senncodpc.brictech.utilities.BrictechWifi;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;
import com.obrovan.senncodpc.provisioning.services.GeofenceBroadcastReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class BrictechLockService {

    /**
     * Shared serializer that writes ObrovanGeoFenceData to SharedPreferences and reads it back in
     * getGeoFenceFromSharedPrefs.
     */
    private static final Gson gson = new Gson();

    /**
     * Context passed to the first getInstance call; the singleton keeps it for activity launches,
     * system services, preferences and broadcasts.
     */
    private Context mContext;
    /**
     * Static list whose insertion order in loadLocks sets lock priority: checkBricTechLockStatus,
     * getTriggeredLock and getFirstActiveLock all take the first matching entry.
     */
    private static final ArrayList<BrictechBaseLock> mLockArray = new ArrayList<>();

    /**
     * SharedPreferences file name and key holding the serialized geofence; destroyGeoFences
     * removes the key and getGeoFenceFromSharedPrefs reads it.
     */
    private static final String OBROVAN_GEOFENCES = "OBROVAN_GEOFENCES";
    private static final String GEOFENCE_KEY = "geoFence";

    /**
     * Play services geofencing client, created in the constructor after the locks are loaded.
     */
    private GeofencingClient geoFenceClient;

    /**
     * Cached lazily by getGeofencePendingIntent; the same instance has to be used for both adding
     * and removing fences, because removeGeofences identifies fences by this PendingIntent.
     */
    private PendingIntent geofencePendingIntent;


    private BrictechKioskLock mKioskLock;
    private BrictechPowerLossLock mPowerLossLock;
    private BrictechBubbleMakerLock mBubbleMakerLock;
    private BrictechAcpLock mAcpLock;
    private BrictechGeoFenceLock mGeoFenceLock;
    private BrictechRemoteLock mRemoteLock;
    private BrictechWelcomeLock mWelcomeLock;
    private BrictechSound mBrictechSound;
    /**
     * Pending delayed activation of the power loss lock; TriggerPowerConnected cancels it and sets
     * it back to null.
     */
    private Timer mPowerLossLockTimer;
    private BrictechSettings mBrictechSettings;
    private Vibrator vibrator;

    /**
     * Last reading taken from triggerGeoFenceCheck extras; a value of 0.0 in these fields is
     * rejected as unusable by geoFenceEdgeCase.
     */
    private double locationLatitude = 0.0;
    private double locationLongitude = 0.0;
    private double locationAccuracy = 0.0;
    private double locationSpeedMph = 0.0;

    /**
     * Singleton instance created on demand by getInstance.
     */
    private static BrictechLockService mInstance = null;


    protected BrictechLockService(Context context) {
        // mContext must be assigned before loadLocks runs, because loadLocks reads the vibrator
        // service through mContext instead of through its argument.
        mContext = context;
        loadLocks(context);
        geoFenceClient = LocationServices.getGeofencingClient(context);
    }

    private void loadLocks(Context context) {
        // The list is static, so it is cleared before refilling to keep each lock from being added
        // twice.
        if (!mLockArray.isEmpty()) {
            mLockArray.clear();
        }

        mPowerLossLock = BrictechPowerLossLock.getInstance(context);
        mRemoteLock = BrictechRemoteLock.getInstance(context);
        mGeoFenceLock = BrictechGeoFenceLock.getInstance(context);
        mBubbleMakerLock = BrictechBubbleMakerLock.getInstance(context);
        mAcpLock = BrictechAcpLock.getInstance(context);
        mWelcomeLock = BrictechWelcomeLock.getInstance(context);
        mKioskLock = BrictechKioskLock.getInstance(context);
        mBrictechSettings = BrictechSettings.getInstance(context);
        mBrictechSound = BrictechSound.getInstance(context);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);


        // Remote comes first and welcome last, so a remote lock wins over every other active lock
        // and welcome yields to all of them.
        mLockArray.add(mRemoteLock);
        mLockArray.add(mGeoFenceLock);
        mLockArray.add(mBubbleMakerLock);
        mLockArray.add(mPowerLossLock);
        mLockArray.add(mKioskLock);
        mLockArray.add(mAcpLock);
        mLockArray.add(mWelcomeLock);


    }

    // Singleton pattern for locks service
    public static synchronized BrictechLockService getInstance(Context context) {

        // Synchronized so two threads can't each build an instance; the context only matters on
        // the first call and later contexts are ignored.
        if (mInstance == null) {
            mInstance = new BrictechLockService(context);
        }

        return mInstance;
    }

    /* lock enabled functions */

    private void setLockEnableFlag(BrictechBaseLock lock, boolean flagStatus) {
        // Enabling only sets the flag; the device locks later, once the lock also becomes active.
        // Disabling calls unlockPhone only when setLockNotEnabled returns true.
        if (flagStatus) {
            lock.setLockIsEnabled();
        } else {
            if (lock.setLockNotEnabled())
                unlockPhone(lock);
        }
    }


    /* lock active functions */

    private void setLockActiveFlag(BrictechBaseLock lock, boolean flagStatus) {
        // Changes to the active flag are ignored for a lock that isn't enabled, so for example
        // TriggerAcpMessage does nothing to a disabled ACP lock. Deactivation also runs
        // unlockPhone when setLockNotActive returns true.
        if (lock.ismLockEnabled()) {
            if (flagStatus) {
                lock.setLockIsActive();
            } else {
                if (lock.setLockNotActive()) {
                    unlockPhone(lock);
                }
            }
        }
    }


    /* lock trigger functions */

    private void setLockTriggeredFlag(BrictechBaseLock lock, boolean flagStatus) {
        // The triggered flag marks the lock currently applied to the device: lockPhone sets it and
        // unlockPhone clears it.
        if (flagStatus) {
            lock.setLockisTriggered();
        } else {
            lock.setLockNotTriggered();
        }
    }


    /* Triggers */

    public void triggerDPCStartup() {

        // Clearing and saving every triggered flag first means checkBricTechLockStatus finds no
        // triggered lock and relocks on the first active one. For example, a geofence lock saved
        // as active before a restart is applied again here.
        for (BrictechBaseLock mlock : mLockArray) {
            mlock.setmLockTriggered(false);
            mlock.saveLockSettings();
        }

        checkBricTechLockStatus();

        // Sent only when the bubble maker lock is enabled, even though the event name mentions
        // power loss.
        if(mBubbleMakerLock.ismLockEnabled()) {
            LocalBroadcast.sendBroadcast(mContext, "emm-power-loss-lock-startup");
        }
    }

    public void triggerDPCStartup(boolean isPowered) {

        // Same as the no-argument startup, except that when the device is on power the power loss
        // lock is deactivated before the status check so it isn't reapplied.
        for (BrictechBaseLock mlock : mLockArray) {
            mlock.setmLockTriggered(false);
            mlock.saveLockSettings();
        }

        if (isPowered && mPowerLossLock.ismLockActive()) {
            // Calls setLockNotActive directly rather than through setLockActiveFlag; no lock is
            // triggered at this point because of the loop above, so nothing needs releasing.
            mPowerLossLock.setLockNotActive();
        }

        checkBricTechLockStatus();

        if (mBubbleMakerLock.ismLockEnabled()) {
            LocalBroadcast.sendBroadcast(mContext, "emm-power-loss-lock-startup");
        }
    }

    public void triggerBrictechDisable() {
        // Releases each triggered lock but leaves the enabled and active flags untouched.
        // unlockPhone acts only while BrictechSettings reports Brictech enabled.
        for (BrictechBaseLock mlock : mLockArray) {
            if (mlock.ismLockTriggered()) {
                unlockPhone(mlock);
            }
        }
    }

    public void TriggerPowerConnected() {

        // Cancelling the pending timer means a reconnect within the delay window stops the power
        // loss lock from ever activating.
        if (mPowerLossLockTimer != null) {
            mPowerLossLockTimer.cancel();
            mPowerLossLockTimer = null;
        }

        setLockActiveFlag(mPowerLossLock, false);
        checkBricTechLockStatus();
    }

    // When Power is Disconnected, set a Timer to delay Lock Activation
    public void TriggerPowerDisconnected() {

        // The delay is in seconds and multiplied by 1000 for milliseconds, so a delay of 30 fires
        // after 30000 ms. The task runs on the Timer's own background thread, not the caller's
        // thread.
        mPowerLossLockTimer = new Timer();
        mPowerLossLockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                TriggerPowerDisconnectedLock();
            }
        }, mPowerLossLock.getMlockDelay() * 1000);
    }

    public void triggerWelcomeMessage() {
        // Activation is ignored while the welcome lock is disabled, but the status check still
        // runs against the current flags.
        setLockActiveFlag(mWelcomeLock, true);
        checkBricTechLockStatus();
    }

    public void TriggerAcpMessage() {
        setLockActiveFlag(mAcpLock, true);
        checkBricTechLockStatus();
    }

    public void TriggerKioskMessage() {
        setLockActiveFlag(mKioskLock, true);
        checkBricTechLockStatus();
    }

    public void TriggerKioskApplication() {
        // The extra enabled check also skips the status check and the log line when the kiosk lock
        // is disabled.
        if (mKioskLock.ismLockEnabled()) {
            setLockActiveFlag(mKioskLock, true);
            checkBricTechLockStatus();
            Timber.d("Triggered Kiosk ");
        }
    }

    private void TriggerPowerDisconnectedLock() {
        // Runs from the power loss timer thread once the delay has passed without power being
        // reconnected.
        setLockActiveFlag(mPowerLossLock, true);
        checkBricTechLockStatus();
    }

    public void triggerGeoFenceCheck(PersistableBundle extras) {

        // Only an enabled geofence lock evaluates location, but the status check at the end runs
        // in every case except the early edge-case return.
        if (mGeoFenceLock.ismLockEnabled()) {
            try {
                // A failure here is only logged, so the fields keep whatever values they last held
                // before the check continues.
                setLocationValues(extras);
            } catch (Exception e) {
                Timber.d(e);
            }

            // Returns without a status check when the reading or the stored store position is
            // unusable.
            if (geoFenceEdgeCase()) {
                return;
            }

            Timber.d("lat " + locationLatitude + "long " + locationLongitude + "acc " + locationAccuracy);

            StringBuilder diagnosticString = new StringBuilder();
            diagnosticString.append("lat " + locationLatitude + "long " + locationLongitude + "acc " + locationAccuracy);

            Location phoneGeo = getPhoneGeo(locationLatitude, locationLongitude);
            Location storeGeo = getStoreGeo();

            diagnosticString.append(" storelat " + storeGeo.getLatitude() + "storelong " + storeGeo.getLongitude());

            // Location.distanceTo returns metres; the cast truncates to whole metres.
            int distance = (int) storeGeo.distanceTo(phoneGeo);
            // Subtracting the reported accuracy favours the inside result. Example: a distance of
            // 420 m with 60 m accuracy gives 360, which is inside a 400 m radius.
            int adjustedDistance = distance - (int) locationAccuracy;

            diagnosticString.append(" dist "
                    + distance
                    + " AdjDist "
                    + adjustedDistance
                    + " radius "
                    + mGeoFenceLock.getmGeoFenceRadius()
            );

            geoFenceCheck(adjustedDistance, diagnosticString);
        }

        // Applies whatever active flag the geofence evaluation left behind.
        checkBricTechLockStatus();
    }

    private void setLocationValues(PersistableBundle extras) {

        // PersistableBundle.getDouble returns 0.0 for a missing key, which geoFenceEdgeCase then
        // treats as an unusable reading.
        locationLatitude = extras.getDouble("latitude");
        locationLongitude = extras.getDouble("longitude");
        locationAccuracy = extras.getDouble("accuracy");
        locationSpeedMph = extras.getDouble("speed");


    }

    private void geoFenceCheck(int adjustedDistance, StringBuilder diagnosticString) {
        // The device counts as inside when the Android geofence last reported inside, or when the
        // adjusted distance is within the radius; otherwise the reading counts as outside.
        if (mGeoFenceLock.isInsideAndroidGeofence() || adjustedDistance <= mGeoFenceLock.getmGeoFenceRadius()) {
            checkDeviceInGeofenceAndReset(diagnosticString);
        } else {
            Timber.d("Not in Android Geofence and Distance (%s)> Geofence Radius", adjustedDistance);
            evaluateGeoFence(diagnosticString);
        }

    }

    private void evaluateGeoFence(StringBuilder diagnosticString) {
        // Being in range of a preferred Wi-Fi network suppresses the outside count: the counter is
        // neither incremented nor reset.
        if (BrictechWifi.getInstance(mContext).inPreferredWifiRange()) {
            return;
        }

        // Counted and persisted on each outside reading; maxPingsOutsideGeoFenceReachedCheck
        // decides whether the count is high enough.
        mGeoFenceLock.setmInstancesOutsideGeofence(mGeoFenceLock.getmInstancesOutsideGeofence() + 1);
        mGeoFenceLock.saveLockSettings();
        maxPingsOutsideGeoFenceReachedCheck(diagnosticString);
    }

    private void checkDeviceInGeofenceAndReset(StringBuilder diagnosticString) {
        // Resetting needs either an Android geofence inside report or a failed Android geofence
        // registration. A reading that is inside only by distance, while a working Android fence
        // says outside, leaves the counter and state unchanged.
        if (mGeoFenceLock.isInsideAndroidGeofence() || mGeoFenceLock.isAndroidGeofenceFailure()) {

            // Acts only on an outside-to-inside change. The lock is released only when configured
            // to lock on device geo and currently active and enabled, while the enter broadcast
            // goes out on every such change.
            if (!mGeoFenceLock.ismInGeoFence()) {

                if (mGeoFenceLock.ismLockOnDeviceGeo() && mGeoFenceLock.ismLockActive() && mGeoFenceLock.ismLockEnabled()) {
                    Timber.d("Setting Geofence lock active to false.");
                    setLockActiveFlag(mGeoFenceLock, false);
                }
                broadcastDiagnosticData(diagnosticString, "geofence_transition_enter");
            }

            // Marking inside and zeroing the counter means a later exit needs a fresh run of
            // consecutive outside readings.
            mGeoFenceLock.setmInGeoFence(true);
            mGeoFenceLock.setmInstancesOutsideGeofence(0);
            mGeoFenceLock.saveLockSettings();
        }
    }

    private void maxPingsOutsideGeoFenceReachedCheck(StringBuilder diagnosticString) {
        // Strictly greater: with mPingsOutsideGeofence set to 3, the fourth outside reading in a
        // row triggers the exit handling.
        if ((mGeoFenceLock.getmInstancesOutsideGeofence() > mGeoFenceLock.getmPingsOutsideGeofence())) {
            // Has to run before setmInGeoFence(false), because isDeviceExitingGeoFence acts only
            // while the stored state still says inside; later outside readings then do nothing
            // more.
            isDeviceExitingGeoFence(diagnosticString);
            mGeoFenceLock.setmInGeoFence(false);
            mGeoFenceLock.saveLockSettings();
        }
    }

    private void isDeviceExitingGeoFence(StringBuilder diagnosticString) {
        // The exit broadcast goes out once per inside-to-outside change; the lock is activated
        // only when lock-on-device-geo is set, the lock is enabled and it isn't already active.
        if (mGeoFenceLock.ismInGeoFence()) {

            if(mGeoFenceLock.ismLockOnDeviceGeo() && !mGeoFenceLock.ismLockActive() && mGeoFenceLock.ismLockEnabled()) {
                diagnosticString.append(" LOCKED");
                setLockActiveFlag(mGeoFenceLock, true);
            }

            broadcastDiagnosticData(diagnosticString, "geofence_transition_exit");
        }
    }

    private void broadcastDiagnosticData(StringBuilder diagnosticString, String localBroadCastType) {
        // The accumulated diagnostic text goes out as a single "diagnosticData" string with the
        // transition event name.
        PersistableBundle diagnosticData = new PersistableBundle();
        diagnosticData.putString("diagnosticData", diagnosticString.toString());
        LocalBroadcast.sendBroadcast(mContext, localBroadCastType, diagnosticData);
    }

    private Location getStoreGeo() {
        // The provider string is only a label; the coordinates come from the geofence lock
        // settings.
        Location storeGeo = new Location("StoreGeo");
        storeGeo.setLatitude(mGeoFenceLock.getmlatitude());
        storeGeo.setLongitude(mGeoFenceLock.getmlongitude());
        return storeGeo;
    }

    private Location getPhoneGeo(double latitude, double longitude) {
        Location phoneGeo = new Location("PhoneGeo");
        phoneGeo.setLatitude(latitude);
        phoneGeo.setLongitude(longitude);
        return phoneGeo;
    }

    private boolean geoFenceEdgeCase() {
        // Rejects zero or over-250 m accuracy and any coordinate exactly 0, phone or store.
        // Example: accuracy 300 skips the check entirely.
        return (locationAccuracy == 0
                || locationAccuracy > 250
                || locationLatitude == 0
                || locationLongitude == 0
                || mGeoFenceLock.getmlongitude() == 0
                || mGeoFenceLock.getmlatitude() == 0
        );
    }

    public void triggerBubbleMakerLockActive() {
        // Activation is skipped while in preferred Wi-Fi range, and the status check still runs
        // when the lock was already active, so a released lock can be reapplied.
        if (mBubbleMakerLock.ismLockEnabled() && !BrictechWifi.getInstance(mContext).inPreferredWifiRange()) {

            if (!mBubbleMakerLock.ismLockActive()) {
                setLockActiveFlag(mBubbleMakerLock, true);
            }

            checkBricTechLockStatus();
        }
    }

    public void triggerBubbleMakerLockDisactive() {
        // Deactivation goes through setLockActiveFlag, which releases the device when
        // setLockNotActive reports a change.
        if (mBubbleMakerLock.ismLockEnabled()) {
            setLockActiveFlag(mBubbleMakerLock, false);
            checkBricTechLockStatus();
        }
    }

    public void TriggerAcceptUnlocked() {
        // Expects a lock to be triggered; getTriggeredLock returns null when none is.
        BrictechBaseLock triggeredLock = getTriggeredLock();
        setLockActiveFlag(triggeredLock, false);
        checkBricTechLockStatus();

        // Matching uses the runtime class simple name, so renaming these lock classes would stop
        // these broadcasts.
        if (triggeredLock.getClass().getSimpleName().equals("BrictechAcpLock"))
            LocalBroadcast.sendBroadcast(mContext, "brictech-acp-acceptance");

        if (triggeredLock.getClass().getSimpleName().equals("BrictechWelcomeLock"))
            LocalBroadcast.sendBroadcast(mContext, "brictech-welcome-closed-clicked");
    }

    public void TriggerPasswordUnlocked() {
        setLockActiveFlag(getTriggeredLock(), false);
        checkBricTechLockStatus();
    }

    public void TriggerUnlockedShowInformationLink(String informationURL) {

        BrictechBaseLock triggeredLock = getTriggeredLock();

        // The broadcast is chosen by lock type and sent before the lock is released; other lock
        // types send none.
        switch (triggeredLock.getmLockType()) {
            case BricTech_Acp:
                LocalBroadcast.sendBroadcast(mContext, "brictech-acp-information-link-clicked");
                break;
            case BricTech_Welcome:
                LocalBroadcast.sendBroadcast(mContext, "brictech-welcome-information-link-clicked");
                break;
            default:
                break;
        }

        // Released before the browser starts, because unlocking empties the lock task allowlist,
        // which would otherwise block the browser.
        setLockActiveFlag(triggeredLock, false);
        checkBricTechLockStatus();

        if (!informationURL.startsWith("http://") && !informationURL.startsWith("https://")) {
            informationURL = "http://" + informationURL;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK replaces
        // any existing task for the browser.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        browserIntent.setData(Uri.parse(informationURL));
        mContext.startActivity(browserIntent);
    }

    /* lock enablement trigger functions */

    public void EnablePowerLossLock(PersistableBundle extras) {

        // Settings from the extras are applied before enabling, so the lock is enabled with its
        // new configuration; it activates only on a later trigger.
        mPowerLossLock.updateLockSettings(extras);

        setLockEnableFlag(mPowerLossLock, true);
        checkBricTechLockStatus();
    }

    public void EnableRemoteLock(PersistableBundle extras) {
        mRemoteLock.updateLockSettings(extras);
        setLockEnableFlag(mRemoteLock, true);
        checkBricTechLockStatus();
    }

    public void EnableKioskLock(PersistableBundle extras) {
        // Unlike the other enable methods, the kiosk lock is also activated at once, so the status
        // check can lock the device immediately.
        mKioskLock.updateLockSettings(extras);
        setLockEnableFlag(mKioskLock, true);
        setLockActiveFlag(mKioskLock, true);
        checkBricTechLockStatus();
    }

    public void enableGeoFenceLock(PersistableBundle extras) {
        // The Android geofence is built after the status check, from the settings just stored by
        // updateLockSettings.
        mGeoFenceLock.updateLockSettings(extras);
        setLockEnableFlag(mGeoFenceLock, true);
        checkBricTechLockStatus();
        buildGeoFence();
    }

    public void EnableAcpLock(PersistableBundle extras) {
        mAcpLock.updateLockSettings(extras);
        setLockEnableFlag(mAcpLock, true);
        checkBricTechLockStatus();
    }

    public void EnableWelcomeLock(PersistableBundle extras) {
        mWelcomeLock.updateLockSettings(extras);
        setLockEnableFlag(mWelcomeLock, true);
        checkBricTechLockStatus();
    }

    public void EnableBubbleMakerLock(PersistableBundle extras) {
        mBubbleMakerLock.updateLockSettings(extras);
        setLockEnableFlag(mBubbleMakerLock, true);
        checkBricTechLockStatus();
    }


    public void DisableRemoteLock() {
        // Deactivates before disabling, because setLockActiveFlag ignores disabled locks; in the
        // reverse order the active flag would stay set.
        setLockActiveFlag(mRemoteLock, false);
        setLockEnableFlag(mRemoteLock, false);
        checkBricTechLockStatus();
    }

    public void DisableKioskLock() {
        setLockActiveFlag(mKioskLock, false);
        setLockEnableFlag(mKioskLock, false);
        checkBricTechLockStatus();
    }

    public void DisableKioskLockMode() {
        // Leaves the kiosk lock enabled, so TriggerKioskApplication or TriggerKioskMessage can
        // activate it again.
        setLockActiveFlag(mKioskLock, false);
        checkBricTechLockStatus();
    }

    public void disableGeoFenceLock() {
        // Besides clearing the flags, this removes the registered Android geofences and the saved
        // fence definition.
        setLockActiveFlag(mGeoFenceLock, false);
        setLockEnableFlag(mGeoFenceLock, false);
        checkBricTechLockStatus();
        destroyGeoFences();
    }

    public void DisablePowerLossLock() {
        // Only the enabled flag is changed here; setLockEnableFlag releases the device when
        // setLockNotEnabled returns true.
        setLockEnableFlag(mPowerLossLock, false);
        checkBricTechLockStatus();
    }

    public void DisableBubbleMakerLock() {
        setLockEnableFlag(mBubbleMakerLock, false);
        checkBricTechLockStatus();
    }

    public void DisableAcpLock() {
        setLockEnableFlag(mAcpLock, false);
        checkBricTechLockStatus();
    }

    public void DisableWelcomeLock() {
        setLockActiveFlag(mWelcomeLock, false);
        setLockEnableFlag(mWelcomeLock, false);
        checkBricTechLockStatus();
    }

    public String getEnabledLockText() {

        String enabledLockText;
        // Builds one line per enabled lock after a header. Example: with only the geofence lock
        // enabled the text is the header, "GeoFence Enabled " and then "BricTECH Enabled", because
        // the last line appears whenever power loss, remote and bubble maker are all disabled.
        if (mRemoteLock.ismLockEnabled()) {
            enabledLockText = "BricTECH:\nRemote Enabled \n";
        } else
            enabledLockText = "BricTECH:\n";
        if (mGeoFenceLock.ismLockEnabled()) {
            enabledLockText += "GeoFence Enabled \n";
        }
        if (mBubbleMakerLock.ismLockEnabled()) {
            enabledLockText += "High Experience \n";
        }
        if (mPowerLossLock.ismLockEnabled()) {
            enabledLockText += "In Store PLL \n";
        }
        if (mAcpLock.ismLockEnabled()) {
            enabledLockText += "ACP Enabled \n";
        }
        if (mWelcomeLock.ismLockEnabled()) {
            enabledLockText += "Welcome Message \n";
        }
        if (mKioskLock.ismLockEnabled()) {
            enabledLockText += "Kiosk Mode \n";
        }
        if (!mPowerLossLock.ismLockEnabled() && !mRemoteLock.ismLockEnabled() && !mBubbleMakerLock.ismLockEnabled()) {
            enabledLockText += "BricTECH Enabled";
        }

        return enabledLockText;
    }

    /* lock mode functions */

    private void checkBricTechLockStatus() {

        Timber.d("Checking Brictech Lock Status");

        // Both searches follow mLockArray order, so the highest-priority triggered lock and the
        // highest-priority active lock are compared.
        Optional<BrictechBaseLock> triggeredLock = mLockArray.stream()
                .filter(BrictechBaseLock::ismLockTriggered)
                .findFirst();

        Optional<BrictechBaseLock> activeLock = mLockArray.stream()
                .filter(BrictechBaseLock::ismLockActive)
                .findFirst();

        if (!triggeredLock.isPresent() && !activeLock.isPresent()) {
            Timber.d("No Triggered or Active Locks.");
            return;
        }

        // A lock that is both triggered and the top active one is already applied, so nothing
        // changes.
        if (triggeredLock.isPresent() && activeLock.isPresent() && triggeredLock.get().equals(activeLock.get())) {
            Timber.d("Triggered and Active lock are same, taking no action, already locked.");
            return;
        }
        // Otherwise the triggered lock is released before the active one is applied. Example:
        // welcome triggered and remote now active gives unlock welcome, then lock remote; a
        // triggered lock with no active lock left is only released.
        triggeredLock.ifPresent(this::unlockPhone);
        activeLock.ifPresent(this::lockPhone);

    }

    private void lockPhone(BrictechBaseLock lockToActivate) {
        Timber.d("LOCK PHONE, %s", lockToActivate.getmPreferencesName());

        // Nothing happens, not even setting the triggered flag, while Brictech is globally
        // disabled in BrictechSettings.
        if (BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Waveform timings alternate off and on in milliseconds: no initial wait, then three
            // 300 ms pulses with 200 ms gaps; -1 means the pattern doesn't repeat.
            long pattern[] = {0, 300, 200, 300, 200, 300};
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
            // Set before brictechLockDevice runs, because that method reads the kiosk lock's
            // triggered flag to decide whether to allow the kiosk app.
            setLockTriggeredFlag(lockToActivate, true);

            if (lockToActivate.ismSoundEnabled()) {
                mBrictechSound.setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_FullAlarm, lockToActivate.getmAlarmTimeout());
            }

            // Pure kiosk mode is used only for the kiosk lock whose extras equal "KioskLock";
            // every other lock, including a kiosk lock with other extras, shows the lock screen.
            if (lockToActivate.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk && mKioskLock.getmKioskExtras().equals("KioskLock")) {
                brictechStartKiosk();
            } else {
                brictechLockDevice();
            }


        }
    }

    private void unlockPhone(BrictechBaseLock lockToClose) {
        Timber.d("Unlock Phone. lockToClose: %s", lockToClose.getmPreferencesName());

        // Release is also skipped while Brictech is globally disabled, so the triggered flag stays
        // set in that case.
        if (BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
            mBrictechSound.setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_Quiet);
            vibrator.cancel();

            // Clearing the flag before the device actions makes getTriggeredLock and
            // checkBricTechLockStatus stop treating this lock as applied.
            setLockTriggeredFlag(lockToClose, false);

            // Mirrors the branch in lockPhone, so a lock started in kiosk mode is stopped through
            // the kiosk path.
            if (lockToClose.getmLockType() == BrictechEnums.BrictechLocks.BricTech_Kiosk && mKioskLock.getmKioskExtras().equals("KioskLock")) {
                BrictechStopKiosk();
            } else {
                BrictechUnlockDevice();
            }

            // The unlocked sync broadcast goes out only when no active lock remains; during a
            // switch from one lock to another an active lock still exists, so it is not sent.
            if (getFirstActiveLock() == null) {
                PersistableBundle extras = new PersistableBundle();
                extras.putString("brictechLockType", lockToClose.getClass().getSimpleName());

                LocalBroadcast.sendBroadcast(mContext, "handle-sync-brictech-status-job-unlocked", extras);
            }
        }
    }

    private void brictechKioskMode(ActivityOptions options) {

        // Launches the kiosk app over the lock screen with the same lock task options; a package
        // with no launch intent is only logged, and any exception shows a toast.
        String packageName = mKioskLock.getmKioskPackageName();

        try {
            PackageManager pm = mContext.getPackageManager();
            Intent mIntent = pm.getLaunchIntentForPackage(packageName);


            if (mIntent == null) {
                Timber.d("No intent found for Kiosk Application");
            } else {
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                StartNewActivty(mContext, mIntent, options);
            }

        } catch (Exception e) {
            Toast.makeText(mContext, "Cannot Launch Kiosk Application", Toast.LENGTH_SHORT).show();
        }
    }

    private void brictechLockDevice() {

        try {
            TelecomManager tm = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
            // The default dialer package is allowed in lock task mode; when the system reports
            // none, the hard-coded dialer package is used instead.
            String defaultDialerImpl = tm.getDefaultDialerPackage();

            Timber.d("** PHONE LOCK PACKAGES");
            Timber.d("com.obrovan.senncodpc");
            Timber.d("com.google.android.dialer");
            Timber.d(defaultDialerImpl);

            String dialerImpl = "com.google.android.dialer";

            if (defaultDialerImpl != null) {
                dialerImpl = defaultDialerImpl;
            }

            ArrayList<String> packages = new ArrayList<String>();
            packages.add(dialerImpl);
            packages.add("com.obrovan.senncodpc");

            // True here when the kiosk lock itself is being applied, because lockPhone has just
            // set its triggered flag; the kiosk app and the browser package are then added to the
            // allowlist.
            if(mKioskLock.ismLockTriggered()) {

                packages.add(mKioskLock.getmKioskPackageName());
                packages.add("com.android.chrome");

            }


            String[] test = new String[packages.size()];
            test = packages.toArray(test);

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // setLockTaskPackages is only allowed for a device owner or affiliated profile owner;
            // otherwise it throws a SecurityException, which the catch below logs.
            devicePolicyManager.setLockTaskPackages(new ComponentName(mContext.getApplicationContext(), DPCAdminReceiver.class),
                    test);

            ActivityOptions options = ActivityOptions.makeBasic();
            // setLockTaskEnabled starts the launched activity directly in lock task mode, limited
            // to the allowlisted packages.
            options.setLockTaskEnabled(true);

            Intent mIntent = new Intent(mContext, BricTechLocked.class);
            StartNewActivty(mContext, mIntent, options);

            // The kiosk app is launched after the lock screen activity, so it ends up in front of
            // it.
            if(mKioskLock.ismLockTriggered()) {
                brictechKioskMode(options);
            }

        } catch (Exception ex) {

            Timber.e(ex.toString());

        }
    }

    private void BrictechUnlockDevice() {
        try {

            // An empty allowlist makes the system leave lock task mode for packages that were in
            // it, after which the home intent can take over.
            String[] packages = {};

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            devicePolicyManager.setLockTaskPackages(new ComponentName(mContext.getApplicationContext(), DPCAdminReceiver.class),
                    packages);

            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_HOME);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The two-argument StartNewActivty replaces these flags with its own set, so the
            // addFlags calls above don't survive.
            StartNewActivty(mContext, mIntent);

        } catch (Exception ex) {

            Timber.e(ex.toString());
        }
    }

    private void brictechStartKiosk() {
        try {


            String packageName = mKioskLock.getmKioskPackageName();

            ArrayList<String> packages = new ArrayList<String>();
            // The kiosk app, the browser package and this app are the only packages allowed while
            // kiosk mode runs; no dialer is included, unlike brictechLockDevice.
            packages.add(packageName);
            packages.add("com.android.chrome");
            packages.add("com.obrovan.senncodpc");

            String[] test = new String[packages.size()];
            test = packages.toArray(test);

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            devicePolicyManager.setLockTaskPackages(new ComponentName(mContext.getApplicationContext(), DPCAdminReceiver.class),
                    test);

            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLockTaskEnabled(true);

            PackageManager pm = mContext.getPackageManager();
            Intent mIntent = pm.getLaunchIntentForPackage(packageName);

            // When the kiosk package has no launch intent, the allowlist is set but no activity
            // starts.
            if (mIntent != null) {
                StartNewActivty(mContext, mIntent, options);
            }

        } catch (Exception ex) {
            Timber.e(ex.toString());
        }
    }

    private void BrictechStopKiosk() {
        try {

            // Same release sequence as BrictechUnlockDevice: empty allowlist, then home.
            String[] packages = {};

            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
            devicePolicyManager.setLockTaskPackages(new ComponentName(mContext.getApplicationContext(), DPCAdminReceiver.class),
                    packages);

            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_MAIN);
            mIntent.addCategory(Intent.CATEGORY_HOME);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            StartNewActivty(mContext, mIntent);

        } catch (Exception ex) {

            Timber.e(ex.toString());
        }
    }

    private void StartNewActivty(Context context, Intent mIntent) {

        try {
            // setFlags replaces any flags the caller added; exceptions are only printed, so
            // callers never learn that a launch failed.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void StartNewActivty(Context context, Intent mIntent, ActivityOptions options) {

        try {
            // Uses NEW_TASK and CLEAR_TASK without CLEAR_TOP, replacing flags set earlier, such as
            // those on a package launch intent; the options bundle carries the lock task setting.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(mIntent, options.toBundle());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /* Gets and setters functions */

    public BrictechBaseLock getTriggeredLock() {
        // Returns the first triggered lock in mLockArray priority order, or null when none is
        // triggered.
        for (BrictechBaseLock lock : mLockArray) {
            if (lock.ismLockTriggered())
                return lock;
        }
        return null;
    }

    public BrictechBaseLock getFirstActiveLock() {

        // Returns the first active lock in priority order, or null; unlockPhone uses the null case
        // to decide on the sync broadcast.
        for (BrictechBaseLock lock : mLockArray) {
            if (lock.ismLockActive())
                return lock;
        }
        return null;
    }

    /* Gets and setters functions */

    public String getKioskPackage() {
        return mKioskLock.getmKioskPackageName();
    }

    /* Build Lock DTO Objects functions */
    public AndroidPowerLossLockDto getAndroidPowerLossLockDTO() {

        // Each DTO builder copies the lock's state as read at the moment of the call; power loss
        // adds its lock delay.
        return AndroidPowerLossLockDto.builder()
                .unLockPin(mPowerLossLock.getmUnlockPin())
                .lockEnabled(mPowerLossLock.ismLockEnabled())
                .lockActive(mPowerLossLock.ismLockActive())
                .lockTriggered(mPowerLossLock.ismLockTriggered())
                .soundEnabled(mPowerLossLock.ismSoundEnabled())
                .alertText(mPowerLossLock.getmAlertText())
                .contactCompanyText(mPowerLossLock.getmContactCompanyText())
                .contactAddressText(mPowerLossLock.getmContactAddressText())
                .contactEmailText(mPowerLossLock.getmContactEmailText())
                .contactPhoneText(mPowerLossLock.getmContactPhoneText())
                .imageURL(mPowerLossLock.getmImageURL())
                .informationURL(mPowerLossLock.getmInformationURL())
                .lockDelay(mPowerLossLock.getLockDelay())
                .lockConfigured(mPowerLossLock.ismLockConfigured())
                .alarmTimeout(mPowerLossLock.getmAlarmTimeout())
                .requiresPassword(mPowerLossLock.ismRequiresPassword())
                .build();
    }

    public AndroidRemoteLockDto getAndroidRemoteLockDTO() {

        // The remote lock DTO has the common fields only, with no type-specific settings.
        return AndroidRemoteLockDto.builder()
                .unLockPin(mRemoteLock.getmUnlockPin())
                .lockEnabled(mRemoteLock.ismLockEnabled())
                .lockActive(mRemoteLock.ismLockActive())
                .lockTriggered(mRemoteLock.ismLockTriggered())
                .soundEnabled(mRemoteLock.ismSoundEnabled())
                .alertText(mRemoteLock.getmAlertText())
                .contactCompanyText(mRemoteLock.getmContactCompanyText())
                .contactAddressText(mRemoteLock.getmContactAddressText())
                .contactEmailText(mRemoteLock.getmContactEmailText())
                .contactPhoneText(mRemoteLock.getmContactPhoneText())
                .imageURL(mRemoteLock.getmImageURL())
                .informationURL(mRemoteLock.getmInformationURL())
                .alarmTimeout(mRemoteLock.getmAlarmTimeout())
                .lockConfigured(mRemoteLock.ismLockConfigured())
                .requiresPassword(mRemoteLock.ismRequiresPassword())
                .build();
    }

    public AndroidGeoFenceLockDto getAndroidGeoFenceLockDto() {
        // Only the geofence DTO carries the store coordinates, radius, loitering delay,
        // responsiveness and the geofence behaviour flags.
        return AndroidGeoFenceLockDto.builder()
                .unLockPin(mGeoFenceLock.getmUnlockPin())
                .lockEnabled(mGeoFenceLock.ismLockEnabled())
                .lockActive(mGeoFenceLock.ismLockActive())
                .lockTriggered(mGeoFenceLock.ismLockTriggered())
                .soundEnabled(mGeoFenceLock.ismSoundEnabled())
                .alertText(mGeoFenceLock.getmAlertText())
                .contactCompanyText(mGeoFenceLock.getmContactCompanyText())
                .contactAddressText(mGeoFenceLock.getmContactAddressText())
                .contactEmailText(mGeoFenceLock.getmContactEmailText())
                .contactPhoneText(mGeoFenceLock.getmContactPhoneText())
                .imageURL(mGeoFenceLock.getmImageURL())
                .informationURL(mGeoFenceLock.getmInformationURL())
                .latitude(mGeoFenceLock.getmlatitude())
                .longitude(mGeoFenceLock.getmlongitude())
                .monitorOnDevice(mGeoFenceLock.ismMonitorOnDevice())
                .sendGeoAlerts(mGeoFenceLock.ismSendGeoAlerts())
                .triggerLockFromAwsGeo(mGeoFenceLock.ismTriggerLockFromAwsGeo())
                .lockOnDeviceGeo(mGeoFenceLock.ismLockOnDeviceGeo())
                .geoFenceRadius(mGeoFenceLock.getmGeoFenceRadius())
                .loiteringDelay(mGeoFenceLock.getmLoiteringDelay())
                .notificationResponsiveness(mGeoFenceLock.getmNotificationResponsiveness())
                .lockConfigured(mGeoFenceLock.ismLockConfigured())
                .requiresPassword(mGeoFenceLock.ismRequiresPassword())
                .build();
    }

    public AndroidLAcpLockDto getAndroidAcpLockDTO() {

        // The ACP lock DTO holds the same common fields as the remote and welcome DTOs.
        return AndroidLAcpLockDto.builder()
                .unLockPin(mAcpLock.getmUnlockPin())
                .lockEnabled(mAcpLock.ismLockEnabled())
                .lockActive(mAcpLock.ismLockActive())
                .lockTriggered(mAcpLock.ismLockTriggered())
                .soundEnabled(mAcpLock.ismSoundEnabled())
                .alertText(mAcpLock.getmAlertText())
                .contactCompanyText(mAcpLock.getmContactCompanyText())
                .contactAddressText(mAcpLock.getmContactAddressText())
                .contactEmailText(mAcpLock.getmContactEmailText())
                .contactPhoneText(mAcpLock.getmContactPhoneText())
                .imageURL(mAcpLock.getmImageURL())
                .informationURL(mAcpLock.getmInformationURL())
                .alarmTimeout(mAcpLock.getmAlarmTimeout())
                .lockConfigured(mAcpLock.ismLockConfigured())
                .requiresPassword(mAcpLock.ismRequiresPassword())
                .build();
    }

    public AndroidWelcomeLockDto getAndroidWelcomeLockDTO() {
        // The welcome lock DTO has the common fields only.
        return AndroidWelcomeLockDto.builder()
                .unLockPin(mWelcomeLock.getmUnlockPin())
                .lockEnabled(mWelcomeLock.ismLockEnabled())
                .lockActive(mWelcomeLock.ismLockActive())
                .lockTriggered(mWelcomeLock.ismLockTriggered())
                .soundEnabled(mWelcomeLock.ismSoundEnabled())
                .alertText(mWelcomeLock.getmAlertText())
                .contactCompanyText(mWelcomeLock.getmContactCompanyText())
                .contactAddressText(mWelcomeLock.getmContactAddressText())
                .contactEmailText(mWelcomeLock.getmContactEmailText())
                .contactPhoneText(mWelcomeLock.getmContactPhoneText())
                .imageURL(mWelcomeLock.getmImageURL())
                .informationURL(mWelcomeLock.getmInformationURL())
                .alarmTimeout(mWelcomeLock.getmAlarmTimeout())
                .lockConfigured(mWelcomeLock.ismLockConfigured())
                .requiresPassword(mWelcomeLock.ismRequiresPassword())
                .build();
    }

    public AndroidKioskLockDto getAndroidKioskLockDTO() {

        // The kiosk DTO adds the launch details: package, startup type, flags, extras, class name
        // and action.
        return AndroidKioskLockDto.builder()
                .unLockPin(mKioskLock.getmUnlockPin())
                .lockEnabled(mKioskLock.ismLockEnabled())
                .lockActive(mKioskLock.ismLockActive())
                .lockTriggered(mKioskLock.ismLockTriggered())
                .soundEnabled(mKioskLock.ismSoundEnabled())
                .alertText(mKioskLock.getmAlertText())
                .contactCompanyText(mKioskLock.getmContactCompanyText())
                .contactAddressText(mKioskLock.getmContactAddressText())
                .contactEmailText(mKioskLock.getmContactEmailText())
                .contactPhoneText(mKioskLock.getmContactPhoneText())
                .imageURL(mKioskLock.getmImageURL())
                .informationURL(mKioskLock.getmInformationURL())
                .kioskPackageName(mKioskLock.getmKioskPackageName())
                .kioskStartupType(mKioskLock.getmKioskStartupType())
                .kioskFlags(mKioskLock.getmKioskFlags())
                .kioskExtras(mKioskLock.getmKioskExtras())
                .kioskClassName(mKioskLock.getmKioskClassName())
                .kioskAction(mKioskLock.getmKioskAction())
                .lockConfigured(mKioskLock.ismLockConfigured())
                .requiresPassword(mKioskLock.ismRequiresPassword())
                .build();
    }

    public AndroidBubbleMakerLockDto getAndroidBubbleMakerLockDTO() {

        // The bubble maker DTO adds its identifiers, proximity values, thresholds and timeouts for
        // the store, exit and backroom points, plus warning sound and alarm delays.
        return AndroidBubbleMakerLockDto.builder()
                .unLockPin(mBubbleMakerLock.getmUnlockPin())
                .lockEnabled(mBubbleMakerLock.ismLockEnabled())
                .lockActive(mBubbleMakerLock.ismLockActive())
                .lockTriggered(mBubbleMakerLock.ismLockTriggered())
                .soundEnabled(mBubbleMakerLock.ismSoundEnabled())
                .warningSoundEnabled(mBubbleMakerLock.ismWarningSoundEnabled())
                .alertText(mBubbleMakerLock.getmAlertText())
                .contactCompanyText(mBubbleMakerLock.getmContactCompanyText())
                .contactAddressText(mBubbleMakerLock.getmContactAddressText())
                .contactEmailText(mBubbleMakerLock.getmContactEmailText())
                .contactPhoneText(mBubbleMakerLock.getmContactPhoneText())
                .imageURL(mBubbleMakerLock.getmImageURL())
                .informationURL(mBubbleMakerLock.getmInformationURL())
                .lockConfigured(mBubbleMakerLock.ismLockConfigured())
                .exitBubbleMakerIdentifier(mBubbleMakerLock.getmExitBubbleMakerIdentifier())
                .storeBubbleMakerIdentifier(mBubbleMakerLock.getmStoreBubbleMakerIdentifier())
                .storeBmProximityClose(mBubbleMakerLock.getmStoreBmProximityClose())
                .exitBmProximityClose(mBubbleMakerLock.getmExitBmProximityClose())
                .storeBmProximityFar(mBubbleMakerLock.getmStoreBmProximityFar())
                .storeBmNonActiveThreshold(mBubbleMakerLock.getmStoreBmNonActiveThreshold())
                .outOfStoreDeltaThreshold(mBubbleMakerLock.getmOutOfStoreDeltaThreshold())
                .storeBmLongTimeout(mBubbleMakerLock.getmStoreBmLongTimeout())
                .storeBmShortTimeout(mBubbleMakerLock.getmStoreBmShortTimeout())
                .resetLockPauseDelay(mBubbleMakerLock.getmResetLockPauseDelay())
                .alarmTimeout(mBubbleMakerLock.getmAlarmTimeout())
                .screenOffAlarmDelay(mBubbleMakerLock.getmScreenOffAlarmDelay())
                .exitBmRelativeThreshold(mBubbleMakerLock.getmExitBmRelativeThreshold())
                .exitBmRelativeThresholdHigh(mBubbleMakerLock.getmExitBmRelativeThresholdHigh())
                .exitBmRelativeThresholdLow(mBubbleMakerLock.getmExitBmRelativeThresholdLow())
                .requiresPassword(mBubbleMakerLock.ismRequiresPassword())
                .backoomBubbleMakerIdentifier(mBubbleMakerLock.getmBackroomBubbleMakerIdentifier())
                .backoomBmRelativeThreshold(mBubbleMakerLock.getmBackroomBmRelativeThreshold())
                .backoomBmProximityClose(mBubbleMakerLock.getmBackRoomBmProxClose())
                .backroomBmProximityFar(mBubbleMakerLock.getmBackroomBmProxFar())
                .build();
    }

    /* MARK: Geofence Functions */

    public void buildGeoFence() {
        // Order matters: any saved fence is removed first, then the new definition is built from
        // the current lock settings, saved, and registered with the client.
        wipeExistingFenceIfExists();
        ObrovanGeoFenceData obrovanFence = buildObrovanGeoFence();
        saveGeoFenceToSharedPrefs(obrovanFence);
        addAndroidGeofencesToClient(buildGeofenceRequest(obrovanFence));
    }

    private void addAndroidGeofencesToClient(GeofencingRequest geofencingRequest) {
        // Without fine location permission the fence is not registered, although its definition
        // has already been saved and the failure flag isn't set.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.e("Permission error with building android geofence.");
            return;
        }
        // Both calls complete asynchronously; success clears the failure flag, failure sets it and
        // marks the device as outside.
        geoFenceClient.addGeofences(geofencingRequest, getGeofencePendingIntent())
                .addOnSuccessListener(aVoid -> successfullyAddedGeofence())
                .addOnFailureListener(this::androidGeofenceFailure);
    }

    private void successfullyAddedGeofence() {
        Timber.d("Geofence added successfully");
        // A successful registration means checkDeviceInGeofenceAndReset again needs an inside
        // report from the Android fence before it resets.
        mGeoFenceLock.setAndroidGeofenceFailure(false);
        mGeoFenceLock.saveLockSettings();
    }

    private void androidGeofenceFailure(Exception e) {
        Timber.d("Failed to add or remove Android Geofence.");
        Timber.e(e);
        // With the failure flag set, checkDeviceInGeofenceAndReset accepts a distance-only inside
        // result; marking outside makes geoFenceCheck rely on the distance test.
        mGeoFenceLock.setAndroidGeofenceFailure(true);
        setInsideAndroidGeofenceAndSaveLock(false);
    }

    private ObrovanGeoFenceData buildObrovanGeoFence() {

        // The store id becomes the geofence request id; when it is empty a fixed label is used
        // instead.
        String requestID = !TextUtils.isEmpty(mBrictechSettings.getStoreId()) ? mBrictechSettings.getStoreId() : "Obrovan Android Geofence";

        //building our own geofence object
        return ObrovanGeoFenceData.builder()
                .requestId(requestID)
                .loiteringDelay(mGeoFenceLock.getmLoiteringDelay())
                .notificationResponsiveness(mGeoFenceLock.getmNotificationResponsiveness())
                .radius(mGeoFenceLock.getmGeoFenceRadius())
                .latitude(mGeoFenceLock.getmlatitude())
                .longitude(mGeoFenceLock.getmlongitude())
                .build();
    }

    private void wipeExistingFenceIfExists() {
        // Returns null when nothing is saved, because the empty default string parses to null, so
        // destroyGeoFences runs only when a fence was saved.
        if (getGeoFenceFromSharedPrefs(mContext) != null) {
            destroyGeoFences();
        }
    }

    private void saveGeoFenceToSharedPrefs(ObrovanGeoFenceData geofence) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(OBROVAN_GEOFENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        // apply writes asynchronously; later reads through SharedPreferences in this process still
        // see the new value at once.
        spe.putString(GEOFENCE_KEY, gson.toJson(geofence));
        spe.apply();
    }

    public PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        // Request code 0 with an explicit receiver class, so the same intent is matched again when
        // fences are removed.
        Intent intent = new Intent(mContext, GeofenceBroadcastReceiver.class);

        // FLAG_MUTABLE lets Play services fill in the geofencing event extras that the receiver
        // reads.
        geofencePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE);
        return geofencePendingIntent;
    }

    private GeofencingRequest buildGeofenceRequest(ObrovanGeoFenceData obrovanFence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // A single circular fence with the radius in metres that never expires and reports dwell,
        // enter and exit; Geofence.Builder takes the loitering delay in milliseconds, hence the
        // conversion helper.
        builder.addGeofence(new Geofence.Builder()
                .setRequestId(obrovanFence.getRequestId())
                .setCircularRegion(obrovanFence.getLatitude(), obrovanFence.getLongitude(), obrovanFence.getRadius())
                .setNotificationResponsiveness(obrovanFence.getNotificationResponsiveness())
                .setLoiteringDelay(SyncBrictechJob.timeHelper.minToMillis(obrovanFence.getLoiteringDelay()))
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());

        // Active lock: trigger initially on enter or dwell; otherwise trigger initially on exit.
        if (mGeoFenceLock.ismLockActive()) {
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        } else {
            builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT);
        }
        return builder.build();
    }

    public void destroyGeoFences() {
        //clear existing geofences
        geoFenceClient.removeGeofences(getGeofencePendingIntent())
                .addOnSuccessListener(aVoid -> Timber.d("Geofence removed successfully"))
                .addOnFailureListener(this::androidGeofenceFailure);

        // The saved definition is removed at once, whether or not the asynchronous removal above
        // succeeds.
        mContext.getSharedPreferences(OBROVAN_GEOFENCES, Context.MODE_PRIVATE)
                .edit()
                .remove(GEOFENCE_KEY)
                .apply();
    }

    public void rebuildGeoFence(Context context) {
        // With the lock active, the device is marked outside the Android fence, so distance checks
        // decide until the rebuilt fence reports inside again.
        if (mGeoFenceLock.ismLockActive()) {
            setInsideAndroidGeofenceAndSaveLock(false);
        }

        buildGeoFence();
    }

    public ObrovanGeoFenceData getGeoFenceFromSharedPrefs(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(OBROVAN_GEOFENCES, Context.MODE_PRIVATE);
        // A missing key gives the empty default, which Gson parses to null.
        String geofenceString = sharedPref.getString(GEOFENCE_KEY, "");
        Timber.d("geofences in sharedPrefs: %s", geofenceString);
        Type itemsMapType = new TypeToken<ObrovanGeoFenceData>() {
        }.getType();
        return gson.fromJson(geofenceString, itemsMapType);
    }

    public void enableBrictechGeofenceMonitoring() {
        // After an exit event the Android fence no longer counts as inside, so geoFenceCheck falls
        // back to the distance test and outside readings are counted.
        Timber.d("Starting Brictech geofence monitoring, Geofence Exit event received.");
        setInsideAndroidGeofenceAndSaveLock(false);
    }

    public void disableBrictechGeofenceMonitoring() {
        // After a dwell event geoFenceCheck treats every reading as inside, whatever the distance,
        // until an exit or failure clears the flag.
        Timber.d("Disabling Geofence Monitoring, Dwell inside geofence achieved.");
        setInsideAndroidGeofenceAndSaveLock(true);
    }

    private void setInsideAndroidGeofenceAndSaveLock(boolean bool) {
        // Persisted immediately, so the flag survives a restart and the next geofence check reads
        // it.
        mGeoFenceLock.setInsideAndroidGeofence(bool);
        mGeoFenceLock.saveLockSettings();
    }

    public void updateAndroidGeofence() {
        ObrovanGeoFenceData fenceData = getGeoFenceFromSharedPrefs(mContext);
        // Rebuilds when no fence is saved or when the stored position or radius differs from the
        // lock settings.
        if (fenceData == null || geoFenceValuesChanged(fenceData)) {
            Timber.d("Change in geofence encountered, disabling and rebuilding android geofences.");
            buildGeoFence();
        }
    }

    private boolean geoFenceValuesChanged(ObrovanGeoFenceData fenceData) {
        // Only longitude, latitude and radius are compared, using exact inequality, so a change to
        // loitering delay or responsiveness alone triggers no rebuild.
        return fenceData.getLongitude() != mGeoFenceLock.getmlongitude() || fenceData.getLatitude() != mGeoFenceLock.getmlatitude() || fenceData.getRadius() != mGeoFenceLock.getmGeoFenceRadius();
    }
}
