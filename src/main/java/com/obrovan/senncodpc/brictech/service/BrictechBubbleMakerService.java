/*
 * Watches for nearby Bubble Maker BLE advertisers and, on a 200 ms timer, turns what they report
 * into a location state that drives locking, alarms and a handover to the motion sensor.
 * startBubbleMaker builds device-name scan filters from the identifiers of a new
 * BrictechBubbleMaker and starts a low-latency scan whose callback feeds each named result into
 * that model. It then schedules the timer, whose ticks post a runnable to the Handler. The
 * runnable reads the model's state, logs changes, and locks, unlocks, resets scanning or ends
 * monitoring. When the screen is off scanning pauses, and the next screen-on tick resumes it.
 */
package com.obrovan.senncodpc.brictech.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.model.BrictechBubbleMaker;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechSound;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Manages the Bubble Maker: scans for its BLE identifiers and periodically checks
 * which state the Bubble Maker is in.
 */
@Singleton
public class BrictechBubbleMakerService {

    /**
     * Device-name filters rebuilt by each startBubbleMaker call and reused by every later
     * startScan, including resumes after a pause.
     */
    List<ScanFilter> scanFilters = new ArrayList<>();
    /**
     * Built in startBubbleMaker and reused by each restart of the scan.
     */
    ScanSettings scanSettings;
    /**
     * True between startBubbleMaker and endBubbleMaker; it makes startBubbleMaker end a running
     * session first and lets endBubbleMaker stop the scan, cancel the timer and log BM2Ended once
     * per session.
     */
    public boolean isMonitoring = false;

    /**
     * Set by field injection after the constructor returns, so it is still null while the
     * constructor body runs.
     */
    @Inject
    BrictechActivityService mBrictechActivityService;
    /**
     * Injected like the activity service; its motion sensor is enabled whenever the InStore,
     * LockPaused or backroom cases end monitoring.
     */
    @Inject
    BrictechSensorMotionService brictechSensorMotionService;


    private final Context mContext;
    private BluetoothLeScanner mBluetoothLeScanner;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Replaced with a new instance on each startBubbleMaker; it collects scan results and decides
     * the state read on each tick.
     */
    private BrictechBubbleMaker bubbleMaker;
    private BrictechSound mBrictechSound;
    private BrictechLockService mBrictechLockService;
    /**
     * Created per session and cancelled by endBubbleMaker; a cancelled Timer cannot take new
     * tasks, so startBubbleMaker always makes a new one.
     */
    private Timer checkBubbleMakerTimer;
    /**
     * True while endScan has stopped scanning; a screen-on tick that finds it true restarts the
     * scan with vibration and a toast.
     */
    private boolean isPaused = false;
    /**
     * Backroom hold time before handing over to the motion sensor: 2 × 60 × 1000 = 120000 ms.
     */
    private static final long TWO_MINS_IN_MILLIS = 2 * 60 * 1000;
    // set initial currentState
    // Compared with the state returned by bubbleMaker.updateBubbleMakerState(); a change is registered as an activity.
    private BrictechEnums.BubbleMakerState currentState = BrictechEnums.BubbleMakerState.BubbleMaker_InStore;

    /**
     * BrictechBubbleMakerService Constructor
     */
    @Inject
    public BrictechBubbleMakerService(Context context) {

        mContext = context;
        // Any failure here is logged instead of thrown, leaving the Bluetooth fields null for
        // startBubbleMaker and attemptStartBubbleMakerScan to fill in later.
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            mBrictechSound = BrictechSound.getInstance(context);
            mBrictechLockService = BrictechLockService.getInstance(context);

        } catch (Exception e) {
            // Reported once field injection, which follows this constructor, has set the service.
            myHandler.post(() -> mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), e.toString()));
        }
    }

    //region START/END BUBBLE MAKER
    public void startBubbleMaker() {
        // A restart ends the current session first, so the old scan and timer stop before a new
        // model is created.
        if (this.isMonitoring) {
            endBubbleMaker();
        }
        if (this.mBluetoothLeScanner == null) {
            this.mBluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        }
        if (this.mBluetoothAdapter == null) {
            this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!this.mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_BM2Started, System.currentTimeMillis());
        // A new model per session; currentState is not reset, so the first tick logs a change only
        // if the new model's state differs from the last one seen.
        this.bubbleMaker = new BrictechBubbleMaker(this.mContext, mBrictechActivityService);
        this.isMonitoring = true;

        // A filter for the store identifier is always added. Exit and backroom identifiers get a
        // filter only when they are non-empty. The filters of an earlier start are dropped first.
        scanFilters.clear();
        ScanFilter mScanFilter0 = new ScanFilter.Builder()
                .setDeviceName(this.bubbleMaker.getmStoreBubbleMakerIdentifier())
                .build();
        scanFilters.add(mScanFilter0);
        if (!TextUtils.isEmpty(this.bubbleMaker.getmExitBubbleMakerIdentifier())) {
            ScanFilter mScanFilter1 = new ScanFilter.Builder()
                    .setDeviceName(this.bubbleMaker.getmExitBubbleMakerIdentifier())
                    .build();
            scanFilters.add(mScanFilter1);
        }
        if (!TextUtils.isEmpty(this.bubbleMaker.getmBackroomBubbleMakerIdentifier())) {
            ScanFilter mScanFilter2 = new ScanFilter.Builder()
                    .setDeviceName(this.bubbleMaker.getmBackroomBubbleMakerIdentifier())
                    .build();
            scanFilters.add(mScanFilter2);
        }
        // Low latency with aggressive matching reports an advertiser after few sightings, at a
        // higher power cost.
        this.scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).build();
        startScan(false);

        // Call check bubble maker, which checks the status of the Bubble Maker, every 200 milliseconds
        checkBubbleMakerTimer = new Timer();
        // The first check runs 4000 ms after start, which gives the scan time to collect results.
        // The Timer thread only posts to the Handler, so the check itself runs on the Handler's
        // thread.
        checkBubbleMakerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkBubbleMaker();
            }
        }, 4000, 200);

    }

    /**
     * Can be called whether or not a session is running; when none is, it only quiets the alarm.
     */
    public void endBubbleMaker() {
        if (this.isMonitoring) {
            attemptEndBubbleMakerScan();
            if (this.checkBubbleMakerTimer != null) {
                this.checkBubbleMakerTimer.cancel();
            }

            this.isMonitoring = false;
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_BM2Ended, System.currentTimeMillis());
        }
        BrictechSound.getInstance(this.mContext).setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_Quiet);
    }

    /**
     * Unlike endScan, leaves isPaused unchanged and shows no toast.
     */
    private void attemptEndBubbleMakerScan() {
        try {
            this.mBluetoothLeScanner.stopScan(mScanCallback);
        } catch (Exception e) {
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), e.toString());
        }
    }
    //endregion

    //region START/ENDSCAN
    public void resetBubbleMakerScanning() {
        // Stops and restarts the scan with the same filters, settings and callback; isPaused ends
        // false.
        endScan();
        startScan(false);
    }
    /**
     * showToast marks a resume from a screen-off pause; startBubbleMaker and
     * resetBubbleMakerScanning pass false.
     */
    private void startScan(boolean showToast) {
        if (showToast) {
            Vibrator v = (Vibrator) this.mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Three 300 ms pulses separated by 200 ms gaps, played once because the repeat index
            // is -1.
            v.vibrate(VibrationEffect.createWaveform(new long[]{0, 300, 200, 300, 200, 300}, -1));
            Toast.makeText(this.mContext, "This Device is Protected by BricTECH", Toast.LENGTH_LONG).show();
        }
        attemptEnableBluetoothAdapter();
        attemptStartBubbleMakerScan();
        this.isPaused = false;
    }
    private void attemptEnableBluetoothAdapter() {
        try {
            if (!this.mBluetoothAdapter.isEnabled()) {
                this.mBluetoothAdapter.enable();
            }
        } catch (Exception e) {
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), e.toString());
        }
    }
    private void attemptStartBubbleMakerScan() {
        try {
            // The adapter has no scanner while Bluetooth is off, so one taken then is null.
            if (this.mBluetoothLeScanner == null) {
                this.mBluetoothLeScanner = this.mBluetoothAdapter.getBluetoothLeScanner();
            }
            this.mBluetoothLeScanner.startScan(this.scanFilters, this.scanSettings, mScanCallback);
        } catch (Exception e) {
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), e.toString());
        }
    }
    /**
     * Marks the scan paused even when stopScan throws, so the next screen-on tick still tries to
     * resume.
     */
    private void endScan() {
        try {
            this.mBluetoothLeScanner.stopScan(mScanCallback);
        } catch (Exception e) {
            Toast.makeText(this.mContext, "Error Ending Bubble Maker", Toast.LENGTH_LONG).show();
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), e.toString());
        }
        this.isPaused = true;
    }
    //endregion

    private ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            // Only results carrying a device and an advertised name reach the model, matching the
            // device-name filters.
            if (result == null
                    || result.getDevice() == null
                    || result.getScanRecord().getDeviceName() == null) {
                return;
            }
            // Add new scan record to the bubble Maker
            BrictechBubbleMakerService.this.bubbleMaker.addScanRecord(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Diagnostic, System.currentTimeMillis(), "ScanFailed:" + errorCode);
            // A failed scan restarts the whole session: startBubbleMaker ends this one (logging
            // BM2Ended) and builds a new model, filters and timer.
            startBubbleMaker();
        }
    };

    /**
     * Runs on the Timer thread; posting moves the check onto the Handler's thread, where the scan,
     * model, toast and vibration calls are made.
     */
    private void checkBubbleMaker() {
        myHandler.post(this.checkBubbleMakerRunnable);
    }

    /**
     * Field initializers run before the constructor body, so this exists when the constructor's
     * catch posts to it; Handler() binds to the constructing thread's looper and needs that thread
     * to have one.
     */
    final Handler myHandler = new Handler();

    final Runnable checkBubbleMakerRunnable = new Runnable() {
        public void run() {
            // Each tick turns Bluetooth back on if it was switched off.
            attemptEnableBluetoothAdapter();
            boolean isDeviceOn = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isInteractive();
            boolean isDevicePlugedIn = BrictechUtilities.getInstance(mContext).isPlugged();
            if (isDeviceOn) {
                // Resuming after a screen-off pause: the warning alarm set on pausing is quieted
                // before scanning restarts.
                if (isPaused) {
                    mBrictechSound.setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_Quiet);
                    startScan(true);
                }
                BrictechEnums.BubbleMakerState state = BrictechBubbleMakerService.this.bubbleMaker.updateBubbleMakerState();
                if (state != currentState) {
                    mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_BubbleMakerStatusChange, System.currentTimeMillis(), bubbleMaker);
                    currentState = state;
                }
                // Worked case: InStore while plugged in unlocks, ends the session and enables the
                // motion sensor; unplugged, it only unlocks and keeps checking every 200 ms.
                switch (currentState) {
                    case BubbleMaker_InStore:
                        mBrictechLockService.triggerBubbleMakerLockDisactive();
                        if (isDevicePlugedIn) {
                            endBubbleMaker();
                            brictechSensorMotionService.enableMotionSensor();
                        }
                        break;

                    case BubbleMaker_LockPaused:
                        mBrictechLockService.triggerBubbleMakerLockDisactive();
                        if (isDevicePlugedIn) {
                            endBubbleMaker();
                            brictechSensorMotionService.enableMotionSensor();
                        }
                        break;

                    // Both states lock the device, and the lock call repeats on each tick while
                    // the state holds.
                    case BubbleMaker_OutsideStore:
                    case BubbleMaker_Stolen:
                        mBrictechLockService.triggerBubbleMakerLockActive();
                        break;
                    // The scan restarts and the model resets; the model's next state decides what
                    // follows.
                    case BubbleMaker_ResetBLE:
                        resetBubbleMakerScanning();
                        bubbleMaker.performBleReset();
                        break;

                    case BUBBLE_MAKER_BACKROOM: // DEVICE IS IN BACKROOM
                            checkToDisableBRBubbleMakerAndEnableMotionSensor();
                        break;
                    default:
                }
            } else {
                // Pauses once per screen-off period; isPaused stops repeats until the screen comes
                // back on.
                if (!isPaused) {
                    // screen is off: warn only when the device is not plugged in, then pause scanning
                    if (!isDevicePlugedIn) {
                        mBrictechSound.setmAlarmState(BrictechEnums.BrictechAlarmState.BrictechAlarm_ClosedWarningDelay);
                    }
                    endScan();
                }
            }
        }

        private void checkToDisableBRBubbleMakerAndEnableMotionSensor() {
            // Example: backroom first timed at t; the tick at t+120001 ms hands over, while
            // t+120000 ms does not, because the test is strictly greater.
            if (backroomTimeElapsed()) {
                deactivateBubbleMakerSwitchToMotionSensor();
            }
        }

        private boolean backroomTimeElapsed() {
            return (System.currentTimeMillis() - getInitialBackroomTime()) > TWO_MINS_IN_MILLIS;
        }

        private long getInitialBackroomTime() {
            return bubbleMaker.getInitialBackroomTime();
        }

        // Order: unlock, then end the session (stopping the scan and cancelling the timer so no
        // further ticks run), then start the motion sensor.
        private void deactivateBubbleMakerSwitchToMotionSensor() {
            Timber.d("Disabling bubble maker after 2 mins, enabling motion sensor.");

            mBrictechLockService.triggerBubbleMakerLockDisactive();
            // Call endbubblemaker
            endBubbleMaker();
            brictechSensorMotionService.enableMotionSensor();

            Toast.makeText(mContext, "BACKROOM -> MOTION SENSOR", Toast.LENGTH_LONG).show();
        }
    };
}
