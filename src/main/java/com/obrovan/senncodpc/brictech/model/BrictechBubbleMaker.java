/*
 * Tracks Bluetooth LE advertisements from three groups of beacons (in-store, exit and backroom)
 * and runs a state machine that judges where the device is relative to them. addScanRecord sorts
 * each scan result by device name into one of three maps keyed by device address.
 * updateBubbleMakerState then takes the strongest recent RSSI of each group and hands them to the
 * check method for the current state, which may move mCurrentState and store a readable reason in
 * mLastCurrentStateChange. Leaving ResetBLE for InStoreNoBLE happens only when a caller invokes
 * performBleReset. Some transitions also vibrate, show a toast, change the shared alarm sound
 * state, register an activity or persist a backroom flag in BrictechSettings.
 */
package com.obrovan.senncodpc.brictech.model;

import android.annotation.SuppressLint;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrovan.senncodpc.brictech.dto.BrictechBubbleMakerHistoryDto;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BrictechActivities;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BrictechAlarmState;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerBeaconType;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerType;
import com.obrovan.senncodpc.brictech.utilities.BrictechSound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import static android.content.Context.VIBRATOR_SERVICE;
import static android.os.VibrationEffect.createWaveform;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerBeaconType.BACKROOM;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerBeaconType.EXIT;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerBeaconType.IN_STORE;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BUBBLE_MAKER_BACKROOM;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_AtExit;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_BackInStore;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_InStore;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_InStoreNoBLE;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_LockPaused;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_OutsideStore;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_ResetBLE;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerState.BubbleMaker_Stolen;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerType.BRICTECH_BRM2;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerType.BricTech_EBM2;
import static com.obrovan.senncodpc.brictech.utilities.BrictechEnums.BubbleMakerType.BricTech_ISBM2;

/**
 * Each instance owns its beacon maps and timers, while identifiers, thresholds and timeouts are
 * all read from the shared bubbleMakerLock instance on every use.
 */
public class BrictechBubbleMaker {

    /**
     * Keys are Bluetooth device addresses. Entries are only added or replaced, never removed, so a
     * beacon once seen stays here and staleness is judged by isBeaconActive instead.
     */
    private final Map<String, BubbleMakerBeacon> mInStoreBeacons = new HashMap<>();
    private final Map<String, BubbleMakerBeacon> mExitStoreBeacons = new HashMap<>();
    private final Map<String, BubbleMakerBeacon> mBackroomBeacons = new HashMap<>();

    private final Context mContext;
    private final BrictechActivityService mBrictechActivityService;
    private final BrictechBubbleMakerLock bubbleMakerLock;
    private final BrictechSound mBrictechSound;


    /**
     * Timers hold wall-clock milliseconds. resetBleStartTime marks the first loss of all beacons,
     * and resetBleLastStartTime marks the latest performBleReset call.
     */
    private long resetBleStartTime = 0;
    private long resetBleLastStartTime = 0;
    /**
     * beginningTimeAtExit is set on entering AtExit and drives its timeout; startLockPausedTime is
     * set on entering LockPaused and drives its delay.
     */
    private long beginningTimeAtExit = 0;
    private long startLockPausedTime = 0;
    /**
     * A fresh instance starts in InStore. With empty maps, the first update therefore finds no
     * active beacons and moves to ResetBLE.
     */
    private BubbleMakerState mCurrentState = BubbleMaker_InStore;
    private String mLastCurrentStateChange = "InitialSetting";

    /**
     * Zero means the backroom clock is not running. It is set on the InStore to Backroom
     * transition and cleared on the Backroom to InStore transition.
     */
    private long initialBackroomTime = 0;

    /**
     * Because the clock starts lazily, a caller reading it while the clock is stopped also starts
     * it at that moment.
     */
    public long getInitialBackroomTime() {

        // Start the backroom clock lazily if it has not been set yet
        if (initialBackroomTime == 0) {
            setInitialBackroomTime();
        }
        return initialBackroomTime;
    }

    public void setInitialBackroomTime() {
        this.initialBackroomTime = System.currentTimeMillis();
    }

    /**
     * The lock and sound objects come from getInstance on the context, so thresholds and alarm
     * state are shared with other users of those instances.
     */
    public BrictechBubbleMaker(Context context, BrictechActivityService brictechActivityService) {

        mContext = context;
        this.mBrictechActivityService = brictechActivityService;

        bubbleMakerLock = BrictechBubbleMakerLock.getInstance(mContext);
        mBrictechSound = BrictechSound.getInstance(mContext);
    }

    public String getmStoreBubbleMakerIdentifier() {
        return bubbleMakerLock.getmStoreBubbleMakerIdentifier();
    }

    public String getmExitBubbleMakerIdentifier() {
        return bubbleMakerLock.getmExitBubbleMakerIdentifier();
    }

    public String getmBackroomBubbleMakerIdentifier() {
        return bubbleMakerLock.getmBackroomBubbleMakerIdentifier();
    }

    public BubbleMakerState getmCurrentState() {
        return mCurrentState;
    }

    public String getmLastCurrentStateChange() {
        return mLastCurrentStateChange;
    }

    /**
     * Only matching records are stored. No state is recomputed here, so updateBubbleMakerState
     * must be called afterwards to act on new signals.
     */
    public void addScanRecord(ScanResult scanResult) {
        // Identifiers are tried in-store first, then exit, then backroom. A name containing more
        // than one identifier goes to the first match, and names matching none are dropped. An
        // empty exit or backroom identifier matches no name.
        if (scanResult.getScanRecord().getDeviceName().contains(bubbleMakerLock.getmStoreBubbleMakerIdentifier())) {
            addRecordToBeaconMap(mInStoreBeacons, BricTech_ISBM2, scanResult);
        } else {
            if (!TextUtils.isEmpty(bubbleMakerLock.getmExitBubbleMakerIdentifier())
                    && scanResult.getScanRecord().getDeviceName().contains(bubbleMakerLock.getmExitBubbleMakerIdentifier())) {
                addRecordToBeaconMap(mExitStoreBeacons, BricTech_EBM2, scanResult);
            } else {
                if (!TextUtils.isEmpty(bubbleMakerLock.getmBackroomBubbleMakerIdentifier())
                        && scanResult.getScanRecord().getDeviceName().contains(bubbleMakerLock.getmBackroomBubbleMakerIdentifier())) {
                    addRecordToBeaconMap(mBackroomBeacons, BRICTECH_BRM2, scanResult);
                }
            }
        }
    }

    /**
     * The snapshot keeps the scan's own timestamp (nanoseconds since boot, from ScanResult)
     * alongside the wall-clock and nanoTime values taken when it is processed here.
     */
    private void addRecordToBeaconMap(
            Map<String, BubbleMakerBeacon> beaconMap,
            BubbleMakerType bmType,
            ScanResult scanResult) {

        BubbleMakerBeacon beacon;

        // Create Record for this beacon
        BubbleMakerBeaconSignal newBubbleMakerBeaconRecord = BubbleMakerBeaconSignal.builder()
                .deviceId(scanResult.getDevice().getAddress())
                .deviceName(scanResult.getScanRecord().getDeviceName())
                .rssi(scanResult.getRssi())
                .txPower(scanResult.getScanRecord().getTxPowerLevel())
                .signalTimestampNanos(scanResult.getTimestampNanos())
                .deviceTimestamp(System.currentTimeMillis())
                .deviceTimestampNanos(System.nanoTime())
                .build();

        // This device was already seen. Add this record
        if (beaconMap.containsKey(scanResult.getDevice().getAddress())) {
            beacon = beaconMap.get(scanResult.getDevice().getAddress());
            beacon.addRecord(newBubbleMakerBeaconRecord);
        }
        // Create the beacon, which takes this record as its first
        else {
            beacon = createNewBubbleMakerBeaconRecord(newBubbleMakerBeaconRecord, bmType, scanResult);
        }
        // For a known address this stores the same object again; for a new address it inserts the
        // new beacon. bmType is only used when a beacon is created.
        beaconMap.put(scanResult.getDevice().getAddress(), beacon);
    }

    /**
     * The beacon is given its type and the first scan result, then this record as the first entry
     * in its history.
     */
    private BubbleMakerBeacon createNewBubbleMakerBeaconRecord(BubbleMakerBeaconSignal newBubbleMakerBeaconRecord, BubbleMakerType bmType, ScanResult scanResult) {
        BubbleMakerBeacon bubbleMakerBeacon = new BubbleMakerBeacon(bmType, scanResult, mContext);
        bubbleMakerBeacon.addRecord(newBubbleMakerBeaconRecord);
        return bubbleMakerBeacon;
    }

    /**
     * All three strengths are computed on every call, and a group with no active beacon reports
     * -250. Each check makes at most one transition per call. For example, InStore with every
     * beacon gone becomes ResetBLE, and it stays there until beacons return or performBleReset
     * runs. Any state without a case is left unchanged.
     */
    public BubbleMakerState updateBubbleMakerState() {

        // Get Strength of Each Type
        int exitBmStrength = getBubbleMakerStrength(EXIT);
        int inStoreBmStrength = getBubbleMakerStrength(IN_STORE);
        int backroomBmStrength = getBubbleMakerStrength(BACKROOM);

        switch (mCurrentState) {
            case BubbleMaker_InStore:
                mCurrentState = checkInStoreState(inStoreBmStrength, exitBmStrength, backroomBmStrength);
                break;
            case BubbleMaker_ResetBLE:
                mCurrentState = checkResetBleState();
                break;
            case BubbleMaker_InStoreNoBLE:
                mCurrentState = checkInStoreNoBleState();
                break;
            case BubbleMaker_BackInStore:
                mCurrentState = checkBackInStoreState(inStoreBmStrength, backroomBmStrength);
                break;
            case BubbleMaker_AtExit:
                mCurrentState = checkAtExitState(inStoreBmStrength, exitBmStrength);
                break;
            case BubbleMaker_OutsideStore:
                mCurrentState = checkOutsideStoreState();
                break;
            case BubbleMaker_Stolen:
                mCurrentState = checkStolenState();
                break;
            case BubbleMaker_LockPaused:
                mCurrentState = checkLockPausedState();
                break;
            case BUBBLE_MAKER_BACKROOM:
                mCurrentState = checkBackroomState(backroomBmStrength, inStoreBmStrength, exitBmStrength);
                break;
            default:
                break;
        }

        return mCurrentState;
    }

    /**
     * Exit strength does not move this state. It is left only when all store and backroom beacons
     * go inactive, or when an in-store beacon is stronger than the store close threshold.
     */
    private BubbleMakerState checkBackroomState(int backroomBmStrength, int isbmStrength, int ebmStrength) {
        //Case 1 There are no active bubble makers
        if (!activeStoreBubbleMakersFound() && !activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = "BACKROOM -> RESETABLE CASE 1: No Active Bubble Makers";
            resetBleStartTime = System.currentTimeMillis(); // start recording this time, in case we have to see if a BLE reset is required.
            return mCurrentState = BubbleMaker_ResetBLE;
        }
        //Store BM is really close, go back to store
        else if (isbmStrength > bubbleMakerLock.getmStoreBmProximityClose()) {
            mLastCurrentStateChange = "Backroom->InStore EBM Case 2: " + isbmStrength + " > " + bubbleMakerLock.getmStoreBmProximityClose();
            Timber.d("Resetting Backroom clock.");
            initialBackroomTime = 0; //Reset backroom time, has to be reset in order to again track backroom time.
            return mCurrentState = BubbleMaker_InStore;
        }
        //Still in the backroom: record entering it once, then vibrate and toast
        else {
            // The persisted flag makes the enter activity, vibration and toast happen once per
            // visit despite repeated updates. checkInStoreState clears the flag and registers the
            // matching exit.
            if (!BrictechSettings.getInstance(mContext).isDeviceStatusBackroom()) {
                mBrictechActivityService.registerBrictechActivity(BrictechActivities.BricTech_BackroomEnter, System.currentTimeMillis());
                BrictechSettings.getInstance(mContext).setDeviceStatusBackroom(true);
                BrictechSettings.getInstance(mContext).saveBrictechSettings();
                Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
                // The waveform alternates off and on times starting with off, giving three 300 ms
                // pulses 200 ms apart. A repeat index of -1 plays it once.
                vibrator.vibrate(createWaveform(new long[]{0, 300, 200, 300, 200, 300}, -1));
                Toast.makeText(mContext, "ACTIVE IN STORE - > BACKROOM", Toast.LENGTH_LONG).show();
            }
        }
        return mCurrentState;
    }

    /**
     * Order matters: losing all beacons, then absolute exit closeness, then a far store signal,
     * then relative exit strength, then backroom closeness. If the in-store group is empty but a
     * backroom beacon is active, the in-store strength is -250, and case 3 compares that against
     * the far threshold before the backroom test is reached.
     */
    @SuppressLint("NewApi")
    private BubbleMakerState checkInStoreState(int isbmStrength, int ebmStrength, int backroombmStrength) {
        // This will determine if we have been stolen, moved to the exit or backroom, or nothing has changed.
        // Case 1 There are no active bubble makers
        if (!activeStoreBubbleMakersFound() && !activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = "INSTORE->RESETBLE Case 1: No Active Bubble Makers";
            resetBleStartTime = System.currentTimeMillis(); // start recording this time, in case we have to see if a BLE reset is required.
            return mCurrentState = BubbleMaker_ResetBLE;
        }
        // Exit Bubble Maker is close, you must be outside the store, NOTE: ISBM is not considered
        else if (ebmStrength > bubbleMakerLock.getmExitBmProximityClose() && !TextUtils.isEmpty(bubbleMakerLock.getmExitBubbleMakerIdentifier())) {
            mLastCurrentStateChange = "INSTORE->OUTSIDESTORE EBM Case 2: " + ebmStrength + " > " + bubbleMakerLock.getmExitBmProximityClose();
            return mCurrentState = BubbleMaker_OutsideStore;
        }
        // In Store Bubble Makers Not Close, you must be OUTSIDE THE STORE, thus the ISBM has to be the far most away
        else if (isbmStrength < bubbleMakerLock.getmStoreBmProximityFar()) {
            mLastCurrentStateChange = "INSTORE->OUTSIDESTORE ISBM Case 3:" + isbmStrength + " < " + bubbleMakerLock.getmStoreBmProximityFar();
            return mCurrentState = BubbleMaker_OutsideStore;
        }
        // Check to see if we should take action if this is instore.  You may have to go AT EXIT
        else {
            // For example, exit at -60 and store at -75 give a delta of 15, so a relative
            // threshold of 10 sends the device to AtExit. With no exit beacons, the exit strength
            // of -250 makes the delta strongly negative.
            int delta = ebmStrength - isbmStrength;
            if (delta > bubbleMakerLock.getmExitBmRelativeThreshold() && !TextUtils.isEmpty(bubbleMakerLock.getmExitBubbleMakerIdentifier())) {
                mLastCurrentStateChange = "INSTORE->ATEXIT Case 4: " + ebmStrength + " - " + isbmStrength + " : " + delta + " > " + bubbleMakerLock.getmExitBmRelativeThreshold();
                if (bubbleMakerLock.ismWarningSoundEnabled()) {
                    // The alarm is set only when warning sound is enabled. checkAtExitState quiets
                    // it under the same condition when returning to InStore.
                    mBrictechSound.setmAlarmState(BrictechAlarmState.BrictechAlarm_ExitWarning);
                }
                Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(createWaveform(new long[]{0, 300, 200, 300, 200, 300}, -1));
                Toast.makeText(mContext, "PLEASE RETURN TO RETAIL AREA", Toast.LENGTH_LONG).show();
                mCurrentState = BubbleMaker_AtExit;
                // This is the only place AtExit is entered, so its timeout always measures from
                // here.
                beginningTimeAtExit = System.currentTimeMillis();
                return mCurrentState;
            }
            // Backroom Bubble Maker:
            if (backroombmStrength > bubbleMakerLock.getmBackRoomBmProxClose()
                    && !TextUtils.isEmpty(bubbleMakerLock.getmBackroomBubbleMakerIdentifier())) {
                final String format = "INSTORE->BACKROOM Case 5: backroomBubbleMakerStrength: %s > backroomProxClose: %s";
                mLastCurrentStateChange = String.format(format, backroombmStrength, bubbleMakerLock.getmBackRoomBmProxClose());
                // Starting the clock here on entry means getInitialBackroomTime returns the entry
                // time rather than the first time it is read.
                setInitialBackroomTime();
                return mCurrentState = BUBBLE_MAKER_BACKROOM;
            }
            // This runs only when no transition fired, so the device is in store. If the flag
            // still says backroom, the stay just ended: register the exit once and clear the flag
            // so later calls skip this.
            if (BrictechSettings.getInstance(mContext).isDeviceStatusBackroom()) {
                mBrictechActivityService.registerBrictechActivity(BrictechActivities.BricTech_BackroomExit, System.currentTimeMillis());
                BrictechSettings.getInstance(mContext).setDeviceStatusBackroom(false);
                BrictechSettings.getInstance(mContext).saveBrictechSettings();
                Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
                // Same three-pulse pattern as on backroom entry.
                vibrator.vibrate(createWaveform(new long[]{0, 300, 200, 300, 200, 300}, -1));
                Toast.makeText(mContext, "BACKROOM -> ACTIVE IN STORE", Toast.LENGTH_LONG).show();
            }
            return mCurrentState;
        }
    }

    /**
     * Reached from OutsideStore or Stolen. A close in-store or backroom beacon does not return
     * straight to InStore. It goes through LockPaused, whose delay must pass first.
     */
    @SuppressLint("NewApi")
    private BubbleMakerState checkBackInStoreState(int isbmStrength, int backroomBmStrength) {
        // Case 1 There are no active bubble makers
        if (!activeStoreBubbleMakersFound() && !activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = "BACKINSTORE->STOLEN Case 1: No Active Bubble Makers";
            return mCurrentState = BubbleMaker_Stolen;
        }
        // Check Immediately to See that we can revert back into Normal Lock State
        else
            // We have succesfully returned to a bubble maker
            if (isbmStrength > bubbleMakerLock.getmStoreBmProximityClose() || backroomBmStrength > bubbleMakerLock.getmBackRoomBmProxClose()) {
                // The message shows the in-store comparison even when the backroom test is the one
                // that matched.
                mLastCurrentStateChange = "BACKINSTORE->LOCKPAUSED Case 2: " + isbmStrength + " > " + bubbleMakerLock.getmStoreBmProximityClose();
                startLockPausedTime = System.currentTimeMillis();
                return mCurrentState = BubbleMaker_LockPaused;
            }

        return mCurrentState;
    }

    /**
     * Only in-store beacons count for Stolen here, not backroom ones. Returning uses two relative
     * thresholds as a band: AtExit is entered when the delta exceeds the relative threshold and is
     * left for InStore only when it drops below the low one. For example, exit -65 and store -70
     * give a delta of 5; with low 0 and high 20, no branch fires and the state waits for the
     * timeout.
     */
    private BubbleMakerState checkAtExitState(int isbmStrength, int ebmStrength) {
        // Read once so the timeout test and its message use the same instant.
        long currentTime = System.currentTimeMillis();
        // Case 1 There are no active bubble makers
        if (!activeStoreBubbleMakersFound()) {
            mLastCurrentStateChange = "ATEXIT->STOLEN Case 1: No Active Bubble Makers";
            return mCurrentState = BubbleMaker_Stolen;
        } else {
            int deltaStrength = ebmStrength - isbmStrength;

            // A close store beacon returns to InStore regardless of how strong the exit is,
            // because this test runs before any exit test.
            if (isbmStrength > bubbleMakerLock.getmStoreBmProximityClose()) {
                mLastCurrentStateChange = "ATEXIT->INSTORE Case 2: " + isbmStrength + " > " + bubbleMakerLock.getmStoreBmProximityClose();
                if (bubbleMakerLock.ismWarningSoundEnabled()) {
                    mBrictechSound.setmAlarmState(BrictechAlarmState.BrictechAlarm_Quiet);
                }
                mCurrentState = BubbleMaker_InStore;
                return mCurrentState;
            } else if (deltaStrength < bubbleMakerLock.getmExitBmRelativeThresholdLow()) {
                if (bubbleMakerLock.ismWarningSoundEnabled()) {
                    mBrictechSound.setmAlarmState(BrictechAlarmState.BrictechAlarm_Quiet);
                }
                mCurrentState = BubbleMaker_InStore;
                mLastCurrentStateChange = "ATEXIT -> INSTORE DELTA: " + ebmStrength + " - " + isbmStrength + " : " + deltaStrength + " < " + bubbleMakerLock.getmExitBmRelativeThresholdLow();
                return mCurrentState;
            } else if (isbmStrength < bubbleMakerLock.getmStoreBmProximityFar()) {

                // The OutsideStore branches leave the exit warning alarm state unchanged.
                mCurrentState = BubbleMaker_OutsideStore;
                mLastCurrentStateChange = "ATEXIT -> OUTSIDE STORE ISBM- " + isbmStrength + " < " + bubbleMakerLock.getmStoreBmProximityFar();

                return mCurrentState;
            }// if the exit store bubble maker is really close, be automatically out of the store.
            else if (ebmStrength > bubbleMakerLock.getmExitBmProximityClose()) {

                mCurrentState = BubbleMaker_OutsideStore;
                mLastCurrentStateChange = "INSTORE -> OUTSIDESTORE EXITBM:" + ebmStrength + " > " + bubbleMakerLock.getmExitBmProximityClose();

                return mCurrentState;
            }
            // Exit is much stronger than store, be out of the store.
            else if (deltaStrength > bubbleMakerLock.getmExitBmRelativeThresholdHigh()) {
                mCurrentState = BubbleMaker_OutsideStore;
                mLastCurrentStateChange = "ATEXIT -> OUTSIDESTORE DELTA: " + ebmStrength + " - " + isbmStrength + " : " + deltaStrength + " > " + bubbleMakerLock.getmExitBmRelativeThresholdHigh();
                return mCurrentState;
            }
            // Check to see if at exit for an extended period of time
            else if ((currentTime - beginningTimeAtExit) > bubbleMakerLock.getmOutOfStoreDeltaThreshold()) {

                mCurrentState = BubbleMaker_OutsideStore;
                mLastCurrentStateChange = "ATEXIT -> OUTSIDESTORE timeDelay:" + currentTime + " - " + beginningTimeAtExit + " > " + bubbleMakerLock.getmOutOfStoreDeltaThreshold();

                return mCurrentState;
            }

            return mCurrentState;
        }
    }

    /**
     * Decides on the very next update after entering OutsideStore, counting only in-store beacons.
     * Any active one leads to BackInStore; none leads to Stolen.
     */
    private BubbleMakerState checkOutsideStoreState() {
        if (activeStoreBubbleMakersFound()) {
            mLastCurrentStateChange = "OUTSIDESTORE->BACKINSTORE Case 1: Active Bubble Makers " + numStoreBubbleMakersActive();
            mCurrentState = BubbleMaker_BackInStore;

        } else {
            mLastCurrentStateChange = "OUTSIDESTORE->STOLEN Case 2: No Active Bubble Makers " + numStoreBubbleMakersActive();
            mCurrentState = BubbleMaker_Stolen;
        }

        return mCurrentState;
    }

    /**
     * Beacon signals are ignored here. For example, paused at 500,000 with a delay of 5,000, the
     * device returns to InStore on the first update after 505,000.
     */
    private BubbleMakerState checkLockPausedState() {
        // If enough time has passed since the lock was paused, go back to BubbleMaker_InStore State
        if ((System.currentTimeMillis() - startLockPausedTime) > bubbleMakerLock.getmResetLockPauseDelay()) {
            mLastCurrentStateChange = "CHECKLOCKPAUSED->INSTORE Case 1";
            mCurrentState = BubbleMaker_InStore;
        }

        return mCurrentState;
    }

    /**
     * Recovery leads to BackInStore rather than InStore, so a stolen device must again show a
     * close beacon and wait out LockPaused.
     */
    @SuppressLint("NewApi")
    private BubbleMakerState checkStolenState() {
        // Case 1 There are active bubble makers
        if (activeStoreBubbleMakersFound() || activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = "STOLEN->BACKINSTORE Case 1: Active Bubble Makers  " + numStoreBubbleMakersActive();
            mCurrentState = BubbleMaker_BackInStore;
        }

        return mCurrentState;
    }

    /**
     * Returning beacons go straight to InStore. Otherwise this state holds until performBleReset
     * moves it to InStoreNoBLE.
     */
    private BubbleMakerState checkResetBleState() {
        if (activeStoreBubbleMakersFound() || activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = mCurrentState.toString() + " - " + BubbleMaker_InStore;
            mCurrentState = BubbleMaker_InStore;
        }
        return mCurrentState;
    }

    /**
     * Two clocks are used. resetBleStartTime is not updated when this method loops back to
     * ResetBLE, so it keeps measuring from the first loss, while resetBleLastStartTime restarts on
     * each reset. For example, with a short timeout of 10 s and a long one of 60 s, a reset is
     * requested about every 10 s until 60 s after the loss, when Stolen wins.
     */
    private BubbleMakerState checkInStoreNoBleState() {
        // InStore NO BLE, Case 1:  There are BubbleMaker Items Found
        if (activeStoreBubbleMakersFound() || activeBackroomBubbleMakersFound()) {
            mLastCurrentStateChange = "INSTORENOBLE->INSTORE Case 1: Active Bubble Makers " + numStoreBubbleMakersActive();
            mCurrentState = BubbleMaker_InStore;
        } else {
            long currentTime = System.currentTimeMillis();
            long timeSinceNoBleStart = currentTime - resetBleStartTime;
            long timeSinceResetBleStart = currentTime - resetBleLastStartTime;
            // Check to see if we have had a disconnected BLE for the long timeout (Bubble Maker Stolen)
            if (timeSinceNoBleStart > bubbleMakerLock.getmStoreBmLongTimeout()) {
                mLastCurrentStateChange = "INSTORENOBLE->STOLEN Case 2: Current time: " + currentTime + " Elapsed Time: " + timeSinceNoBleStart + "> mStoreBmLongTimeout " + bubbleMakerLock.getmStoreBmLongTimeout();
                return mCurrentState = BubbleMaker_Stolen;
            }
            //  Otherwise Transfer States to try to reset BLE
            else if (timeSinceResetBleStart > bubbleMakerLock.getmStoreBmShortTimeout()) {
                mLastCurrentStateChange = "INSTORENOBLE->RESETBLE Case 3: Current time: " + currentTime + " Elapsed Time since reset: " + timeSinceResetBleStart + "> mStoreBmShortTimeout " + bubbleMakerLock.getmStoreBmShortTimeout();
                mCurrentState = BubbleMaker_ResetBLE;
            }
        }

        return mCurrentState;
    }

    /**
     * No Bluetooth operation happens in this method. It only stamps the reset time and moves
     * ResetBLE to InStoreNoBLE, and it does nothing in any other state. The message left behind
     * has the form "old - new".
     */
    public void performBleReset() {
        // Record when the BLE reset started
        if (mCurrentState == BubbleMaker_ResetBLE) {
            resetBleLastStartTime = System.currentTimeMillis();
            mLastCurrentStateChange = "RESETBLE->INSTORENOBLUE Case 1: resetBleLastStartTime: " + resetBleLastStartTime;
            mLastCurrentStateChange = mCurrentState.toString() + " - " + BubbleMaker_InStoreNoBLE;
            mCurrentState = BubbleMaker_InStoreNoBLE;
        }
    }

    /**
     * Both groups are judged with the store non-active threshold. An empty map gives false,
     * because anyMatch on an empty stream is false.
     */
    private boolean activeStoreBubbleMakersFound() {
        return mInStoreBeacons
                .values()
                .stream()
                .anyMatch(beacon ->
                        beacon.isBeaconActive(bubbleMakerLock.getmStoreBmNonActiveThreshold())
                );
    }

    private boolean activeBackroomBubbleMakersFound() {
        return mBackroomBeacons
                .values()
                .stream()
                .anyMatch(beacon ->
                        beacon.isBeaconActive(bubbleMakerLock.getmStoreBmNonActiveThreshold())
                );
    }

    /**
     * Each active beacon maps to 1 and the values are summed, giving the active count as an int.
     * This is used only in transition messages.
     */
    private int numStoreBubbleMakersActive() {
        return mInStoreBeacons
                .values()
                .stream()
                .filter(beacon -> beacon.isBeaconActive(bubbleMakerLock.getmStoreBmNonActiveThreshold()))
                .mapToInt(b -> 1)
                .sum();
    }


    /**
     * The returned collections are live views of the maps' values, not copies. An unknown type
     * gets an empty list and an error log, so its strength becomes -250.
     */
    private Collection<BubbleMakerBeacon> getBeaconRecords(BubbleMakerBeaconType bubbleMakerType) {

        Collection<BubbleMakerBeacon> beaconRecords;
        Timber.d("Collecting beacon records for type: %s", bubbleMakerType);
        switch (bubbleMakerType) {
            case EXIT:
                beaconRecords = mExitStoreBeacons.values();
                break;
            case IN_STORE:
                beaconRecords = mInStoreBeacons.values();
                break;
            case BACKROOM:
                beaconRecords = mBackroomBeacons.values();
                Timber.d("Backroom Records: %s", beaconRecords);
                break;
            default:
                beaconRecords = Collections.emptyList();
                Timber.e("Unidentified Beacon Type");
        }

        return beaconRecords;
    }

    /**
     * Strength is the highest last RSSI among active beacons. Because RSSI values are negative
     * dBm, higher means closer. For example, active beacons at -70 and -58 give -58, while an
     * inactive one at -40 is ignored. With no active beacon the result is -250, below the readings
     * in these examples.
     */
    private int getBubbleMakerStrength(BubbleMakerBeaconType bubbleMakerType) {

        int maxBeaconValue = getBeaconRecords(bubbleMakerType).stream()
                .filter(beacon -> beacon.isBeaconActive(bubbleMakerLock.getmStoreBmNonActiveThreshold()))
                .mapToInt(BubbleMakerBeacon::getLastRSSI).max().orElse(-250);
        Timber.d("*** Max Beacon Value: %s for Type: %s",maxBeaconValue,bubbleMakerType);
        return maxBeaconValue;
    }

    /**
     * Flattens every stored signal of the in-store and then the exit beacons into one DTO each.
     * Beacon order follows HashMap iteration, which is unspecified, and signal order follows each
     * beacon's history.
     */
    public List<BrictechBubbleMakerHistoryDto> getActivityBubbleMakerDto() {
        final List<BrictechBubbleMakerHistoryDto> resultList = new ArrayList<>();
        Iterator<Map.Entry<String, BubbleMakerBeacon>> iter =
                mInStoreBeacons.entrySet().iterator();
        while (iter.hasNext()) {
            BubbleMakerBeacon bmb = iter.next().getValue();
            Iterator<BubbleMakerBeaconSignal> irter = bmb.getBeaconHistory().iterator();
            while (irter.hasNext()) {
                BubbleMakerBeaconSignal sig = irter.next();
                resultList.add(BrictechBubbleMakerHistoryDto.builder()
                        .DeviceID(sig.getDeviceId())
                        .DeviceName(sig.getDeviceName())
                        .DeviceTimestamp(sig.getDeviceTimestamp())
                        .DeviceTimestampNanos(sig.getDeviceTimestampNanos())
                        .SignalTimestampNanos(sig.getSignalTimestampNanos())
                        .RSSI(sig.getRssi())
                        .TxPower(sig.getTxPower())
                        .build());


            }
        }
        // The same iterator variable is reused for the exit map, so its entries follow all the
        // in-store ones in the result.
        iter =
                mExitStoreBeacons.entrySet().iterator();
        while (iter.hasNext()) {
            BubbleMakerBeacon bmb = iter.next().getValue();
            Iterator<BubbleMakerBeaconSignal> irter = bmb.getBeaconHistory().iterator();
            while (irter.hasNext()) {
                BubbleMakerBeaconSignal sig = irter.next();
                resultList.add(BrictechBubbleMakerHistoryDto.builder()
                        .DeviceID(sig.getDeviceId())
                        .DeviceName(sig.getDeviceName())
                        .DeviceTimestamp(sig.getDeviceTimestamp())
                        .DeviceTimestampNanos(sig.getDeviceTimestampNanos())
                        .SignalTimestampNanos(sig.getSignalTimestampNanos())
                        .RSSI(sig.getRssi())
                        .TxPower(sig.getTxPower())
                        .build());


            }
        }
        return resultList;
    }
}
