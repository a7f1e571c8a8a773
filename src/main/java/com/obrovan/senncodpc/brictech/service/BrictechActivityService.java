/*
 * Turns device events into activity records, posts them to a remote API through Retrofit, and
 * applies the values in each successful reply to stored settings and to the geofence lock. Each
 * registerBrictechActivity overload builds a record through the repository, stamps its times,
 * checks the enabled flags in BrictechSettings, and hands the record to callAPI. Power changes are
 * first collected in memory and only sent as a group. callAPI drops debug-type activities while
 * isAwsLoggingEnabled is false, queues the request, and on a successful reply with a body runs
 * processSuccessCall, which updates account, store, token, Wi-Fi, logging and geofence values. The
 * two send…DeviceDetail methods instead broadcast the device id, one of them also the device data
 * as JSON, to an explicit receiver component.
 */
package com.obrovan.senncodpc.brictech.service;

import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityPowerChangeDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityReturnDto;
import com.obrovan.senncodpc.brictech.dto.BrictechDeviceDataDto;
import com.obrovan.senncodpc.brictech.dto.ObrovanBeaconDto;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMaker;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.repository.BrictechActivityRepository;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.network.repository.BrictechAPIService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Every public entry point and callAPI is synchronized on the instance, so power-change batching
 * and request building run for one caller at a time.
 */
@Singleton
public class BrictechActivityService{

    private final Context mContext;
    private final BrictechActivityRepository mBrictechActivityRepository;
    private final BrictechAPIService mBrictechAPIService;
    private final BrictechDeviceDataRepository mBrictechDeviceDataRepository;

    /**
     * Power-change records waiting to be sent; it grows by one per power change and is cleared
     * right after being handed to the repository.
     */
    private List<BrictechActivityPowerChangeDto> powerChangesBrictechActivityDto;
    /**
     * Wall-clock milliseconds of the last batch flush, or of construction before the first flush;
     * compared with System.currentTimeMillis() for the time limit.
     */
    private double powerChangeLastSent;
    /**
     * Batch size that forces a flush; set to 100 in the constructor.
     */
    private int powerExceptionRecordLimit;
    /**
     * Time since the last flush after which the next power change forces a send: 600000 ms = 600 s
     * = 10 min.
     */
    private double powerExceptionTimeLimit = 600000; // 10 min

    @Inject
    public BrictechActivityService(Context context, BrictechActivityRepository brictechActivityRepository, BrictechDeviceDataRepository brictechDeviceDataRepository, BrictechAPIService brictechAPIService) {
        this.mContext = context;
        this.mBrictechActivityRepository = brictechActivityRepository;
        this.mBrictechAPIService = brictechAPIService;
        this.mBrictechDeviceDataRepository = brictechDeviceDataRepository;
        powerChangesBrictechActivityDto = new ArrayList<>();
        // Starting the clock here means no time-based flush can happen until ten minutes after the
        // service is created.
        powerChangeLastSent = System.currentTimeMillis();
        powerExceptionRecordLimit = 100;
    }

    /**
     * Registers an activity stamped with the given event time. A power change is queued with the
     * plug state read at call time and only sent as part of a batch; any other activity becomes a
     * single record. Nothing is sent while the record stays null, which is the case for every
     * power change that does not flush the batch.
     */
    public synchronized void registerBrictechActivity(BrictechEnums.BrictechActivities activity, long time) {
        BrictechActivityDto brictechActivityDto = null;

        // Both times go through the same conversion, so the sent time (now) and the action time
        // (the caller's time) share one format.
        double sentDateTime = BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis());
        double actionDateTimeDouble = BrictechUtilities.getInstance(mContext).getDateTimeDouble(time);
        switch(activity) {
            case BricTech_PowerChange:
                BrictechActivityPowerChangeDto brictechChangeDto = BrictechActivityPowerChangeDto.builder()
                        .Power(BrictechUtilities.getInstance(mContext).isPlugged())
                        .Timestamp(actionDateTimeDouble)
                        .build();

                powerChangesBrictechActivityDto.add(brictechChangeDto);

                //send if list is full or past 10 min!
                if(powerChangesBrictechActivityDto.size() >= powerExceptionRecordLimit || (System.currentTimeMillis() - powerChangeLastSent) > powerExceptionTimeLimit){

                    // The list is cleared right after this call, so whatever the record needs from
                    // it has to be taken inside getBrictechActivityDto.
                    brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(BrictechEnums.BrictechActivities.BricTech_PowerChange, powerChangesBrictechActivityDto);

                    //clear list and set time
                    powerChangesBrictechActivityDto.clear();
                    // Resetting here rather than after a reply restarts the ten-minute window even
                    // when callAPI later drops the record.
                    powerChangeLastSent = System.currentTimeMillis();
                }

                break;
            default:
                brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(activity);
                break;
        }

        // Null here means a power change was only queued.
        if(brictechActivityDto != null) {
            brictechActivityDto.setSent(sentDateTime);
            brictechActivityDto.setTimestamp(actionDateTimeDouble);

            //if call api enabled
            if(BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
                callAPI(brictechActivityDto, activity);
            }
        }
    }

    /**
     * Variant whose record carries the given string, packed in by the repository. Both the sent
     * and timestamp fields get the current time; the timestamp argument does not reach the record.
     */
    public synchronized void registerBrictechActivity(BrictechEnums.BrictechActivities activity, long timestamp, String data) {
        double sentDateTime = BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis());

        BrictechActivityDto brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(activity, data);
        brictechActivityDto.setSent(sentDateTime);
        brictechActivityDto.setTimestamp(sentDateTime);

        //if call api enabled
        if(BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
            callAPI(brictechActivityDto, activity);
        }
    }

    /**
     * Unlike the other overloads, this one needs both the enabled flag and isAwsLoggingEnabled
     * before calling callAPI, so bubble-maker records are never sent while that logging flag is
     * off, whatever their activity type.
     */
    public synchronized void registerBrictechActivity(BrictechEnums.BrictechActivities activity, long timestamp, BrictechBubbleMaker brictechBubbleMaker){
        double sentDateTime = BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis());
        BrictechActivityDto brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(activity, brictechBubbleMaker);
        brictechActivityDto.setSent(sentDateTime);
        brictechActivityDto.setTimestamp(sentDateTime);
        //if call api enabled
        boolean brictechEnabled = BrictechSettings.getInstance(mContext).ismBrictechEnabled();
        boolean awsLoggingEnabled = BrictechSettings.getInstance(mContext).isAwsLoggingEnabled();
        if(brictechEnabled && awsLoggingEnabled) {
            callAPI(brictechActivityDto, activity);
        }
    }

    /**
     * Builds a plain record for the activity and attaches the given beacon list as its B3 beacons;
     * with no time parameter, both time fields are now.
     */
    public synchronized void registerBrictechActivity(BrictechEnums.BrictechActivities activity, List<ObrovanBeaconDto> scans) {
        double sentDateTime = BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis());
        BrictechActivityDto brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(activity);
        brictechActivityDto.setSent(sentDateTime);
        brictechActivityDto.setTimestamp(sentDateTime);
        brictechActivityDto.setB3Beacons(scans);

        //if call api enabled
        if(BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
            callAPI(brictechActivityDto, activity);
        }
    }


    /**
     * The repository builds the record from the Bluetooth LE ScanResult; the timestamp argument is
     * not used, both fields take the current time.
     */
    public synchronized void registerBrictechActivity(BrictechEnums.BrictechActivities activity, long timestamp, ScanResult scanResult){
        double sentDateTime = BrictechUtilities.getInstance(mContext).getDateTimeDouble(System.currentTimeMillis());

        BrictechActivityDto brictechActivityDto = mBrictechActivityRepository.getBrictechActivityDto(activity, scanResult);

        brictechActivityDto.setSent(sentDateTime);
        brictechActivityDto.setTimestamp(sentDateTime);

        //if call api enabled
        if(BrictechSettings.getInstance(mContext).ismBrictechEnabled()) {
            callAPI(brictechActivityDto, activity);
        }
    }

    /**
     * Broadcasts the device id and the device data, serialized to JSON by Gson, to one fixed
     * receiver class in another package. Any exception is logged and swallowed, so callers get no
     * sign of failure.
     */
    public synchronized void sendDaisyDeviceDetail(){
        try{
            BrictechDeviceDataDto brictechDeviceDataDto = mBrictechDeviceDataRepository.getBrictechDeviceDataDto();

            String deviceGuid = BrictechSettings.getInstance(mContext).getDeviceId();
            String convertedJson = new Gson().toJson(brictechDeviceDataDto);

            final String ACTION_DEVICE_INFO = "com.learn_more_imei";
            final String CLS_DEVICE_NAME = "com.daisy.broadcast.ImeiBroadCast";
            final String CLS_PACKAGE_NAME = "com.daisy";
            final String KEY_DEVICE_IMEI = "devicedata";
            final String KEY_DEVICE_DATA_2 = "devicejsondata";

            Intent deviceInfoIntent = new Intent();
            deviceInfoIntent.setAction(ACTION_DEVICE_INFO);
            deviceInfoIntent.putExtra(KEY_DEVICE_IMEI, deviceGuid);
            deviceInfoIntent.putExtra(KEY_DEVICE_DATA_2, convertedJson);
            // The explicit component limits delivery to that one receiver class;
            // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach a package in the stopped state, and
            // FLAG_RECEIVER_FOREGROUND runs the receiver at foreground priority.
            deviceInfoIntent.setComponent(new ComponentName(CLS_PACKAGE_NAME, CLS_DEVICE_NAME));
            deviceInfoIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            deviceInfoIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            mContext.sendBroadcast(deviceInfoIntent);

            Timber.d("MPC_GET_DEVICE_DATA intent" + deviceInfoIntent.toString());
            // getExtras() is non-null here because two extras were put above.
            Timber.d("MPC_GET_DEVICE_DATA extras" +deviceInfoIntent.getExtras().toString());
            Timber.d("MPC_GET_DEVICE_DATA datastring" + deviceInfoIntent.getDataString());
            Timber.d("MPC_GET_DEVICE_DATA intent action"+ deviceInfoIntent.getAction());
        }catch(Exception ex){
            Timber.e("MPC_GET_DEVICE_DATA exception" + ex.toString());
        }
    }

    /**
     * Same kind of broadcast, but the action, package and receiver class come from the bundle keys
     * action, package and class, and only the device id is attached. An empty or missing value for
     * any of the three returns before anything is sent; a null bundle throws and is caught below.
     */
    public synchronized void sendAppDeviceDetail(PersistableBundle bundle){
        try{
            BrictechDeviceDataDto brictechDeviceDataDto = mBrictechDeviceDataRepository.getBrictechDeviceDataDto();

            final String KEY_ACTION = "action";
            final String KEY_PACKAGE_NAME = "package";
            final String KEY_CLASS_PATH = "class";
            final String ACTION_DEVICE_INFO = bundle.getString(KEY_ACTION);
            final String CLS_PACKAGE_NAME = bundle.getString(KEY_PACKAGE_NAME);
            final String CLS_DEVICE_NAME = bundle.getString(KEY_CLASS_PATH);
            final String KEY_DEVICE_IMEI = "devicedata";

            if(TextUtils.isEmpty(CLS_DEVICE_NAME) || TextUtils.isEmpty(CLS_PACKAGE_NAME) || TextUtils.isEmpty(ACTION_DEVICE_INFO))
            {
                Timber.d("APP_GET_DEVICE_DATA class package or action is empty");
                return;
            }

            String guid = BrictechSettings.getInstance(mContext).getDeviceId();
            String convertedJson = new Gson().toJson(brictechDeviceDataDto);

            Intent deviceInfoIntent = new Intent();
            deviceInfoIntent.setAction(ACTION_DEVICE_INFO);
            deviceInfoIntent.putExtra(KEY_DEVICE_IMEI, guid);
            deviceInfoIntent.setComponent(new ComponentName(CLS_PACKAGE_NAME, CLS_DEVICE_NAME));
            deviceInfoIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            deviceInfoIntent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);

            mContext.sendBroadcast(deviceInfoIntent);

            Timber.d("APP_GET_DEVICE_DATA intent" + deviceInfoIntent.toString());
            Timber.d("APP_GET_DEVICE_DATA extras" +deviceInfoIntent.getExtras().toString());
            Timber.d("APP_GET_DEVICE_DATA datastring" + deviceInfoIntent.getDataString());
            Timber.d("APP_GET_DEVICE_DATA intent action"+ deviceInfoIntent.getAction());
        }catch(Exception ex){
            Timber.e("APP_GET_DEVICE_DATA exception" + ex.toString());
        }
    }

    /**
     * Sends one record asynchronously. Activities that isActivityDebugLog marks as debug are
     * dropped while isAwsLoggingEnabled is false; all others go out. enqueue returns at once, so
     * this method's lock covers only building and queuing the call, not handling the reply.
     */
    private synchronized void callAPI(BrictechActivityDto brictechActivityDto, BrictechEnums.BrictechActivities activity) {


        try {
            boolean isDebugActivity = isActivityDebugLog(activity);
            if (!BrictechSettings.getInstance(mContext).isAwsLoggingEnabled() && isDebugActivity) {
                return;
            }

            final Call<BrictechActivityReturnDto> call = mBrictechAPIService.registerActivity(brictechActivityDto);
            Timber.d("activityDto: %s", brictechActivityDto);
            // Retrofit runs these callbacks later on its callback executor, so processSuccessCall
            // executes outside this method's lock.
            call.enqueue(new Callback<BrictechActivityReturnDto>() {
                @Override
                public void onResponse(Call<BrictechActivityReturnDto> call, Response<BrictechActivityReturnDto> response) {
                    // A successful status with a null body is treated like a failure and only
                    // logged; settings change only when a body is present.
                    if(response.isSuccessful() && response.body() != null) {
                        Timber.d("**registerBrictechActivity response: %s", response.toString());
                        processSuccessCall(response.body());
                    } else {
                        logFailures(response);
                    }
                }

                @Override
                public void onFailure(Call<BrictechActivityReturnDto> call, Throwable t) {
                    // IOException covers network-level failures such as no connection; both
                    // branches only log, and the call is not retried.
                    if (t instanceof IOException) {
                        Timber.e("registerBrictechActivity::onFail IO Exception Connection Issue: t=%s", t.getMessage());
                    } else {
                        Timber.e("registerBrictechActivity::onFail: t=%s", t.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Timber.e("callAPI exception%s", ex.toString());
        }
    }

    /**
     * Applies the reply in a fixed order: IDs, demo activation, Wi-Fi, token and logging flag go
     * into BrictechSettings and are saved by the one saveBrictechSettings call, then the geofence
     * values are applied and saved by the lock itself.
     */
    private void processSuccessCall(BrictechActivityReturnDto response) {
        setIds(response);
        setDemoActivationSettings(response);
        setPreferredWifiSettings(response);
        setSecurityTokenSettings(response);
        setAwsLoggingSettings(response);
        BrictechSettings.getInstance(mContext).saveBrictechSettings();
        setGeoFenceSettings(response);
        logSuccessValues(response);
    }

    /**
     * IDs are copied with no null or empty check, unlike the other setters below.
     */
    private void setIds(BrictechActivityReturnDto response) {
        BrictechSettings.getInstance(mContext).setAccountId(response.getAccountID());
        BrictechSettings.getInstance(mContext).setStoreId(response.getStoreID());
        BrictechSettings.getInstance(mContext).setDeviceGuid(response.getDeviceGuid());
    }

    private void logFailures(Response<BrictechActivityReturnDto> response) {
        Timber.d("**registerBrictechActivity response unsuccessful: %s", response.toString());
        Timber.d("**registerBrictechActivity response unsuccessful errorbody: %s", response.errorBody());
        Timber.d("**registerBrictechActivity response unsuccessful, MESSAGE: %s", response.message());
    }

    private void logSuccessValues(BrictechActivityReturnDto response) {
        Timber.d("**registerBrictechActivity TMOActivation Activity check in AWS Response: %s", response);
        Timber.d("**registerBrictechActivity brictech settings account: %s", BrictechSettings.getInstance(mContext).getAccountId());
        Timber.d("**registerBrictechActivity brictech settings store: %s", BrictechSettings.getInstance(mContext).getStoreId());
        Timber.d("**registerBrictechActivity brictech settings DemoStoreActivationId: %s", BrictechSettings.getInstance(mContext).getDemoStoreActivationId());
        Timber.d("**registerBrictechActivity brictech settings DemoApplicationActivationString: %s", BrictechSettings.getInstance(mContext).getDemoApplicationActivationString());

        Timber.d("**registerBrictechActivity StoreLatitude: %s", response.getStoreLatitude());
        Timber.d("**registerBrictechActivity StoreLongitude: %s", response.getStoreLongitude());
        Timber.d("**registerBrictechActivity StoreGeoFenceSize: %s", response.getStoreGeoFenceSize());
    }

    /**
     * A null token leaves the stored one in place.
     */
    private void setSecurityTokenSettings(BrictechActivityReturnDto response) {
        if(response.getSecurityToken() != null) {
            BrictechSettings.getInstance(mContext).setSecurityToken(response.getSecurityToken());
        }else {
            Timber.d("Security Token was null");
        }
    }

    /**
     * A null field skips the update, so the stored flag is kept; a conversion failure is logged
     * and also leaves it unchanged.
     */
    private void setAwsLoggingSettings(BrictechActivityReturnDto response) {
        if (response.getAwsLoggingEnabled() != null) {
            try {
                BrictechSettings.getInstance(mContext).setAwsLoggingEnabled(Boolean.valueOf(response.getAwsLoggingEnabled()));
            } catch (Exception ex) {
                Timber.e("logging level invalid %s", ex.toString());
            }
        }
    }

    /**
     * Each value is stored only when non-empty, so a blank field keeps the previous activation id
     * or URL.
     */
    private void setDemoActivationSettings(BrictechActivityReturnDto response) {
        if (!TextUtils.isEmpty(response.getDemoStoreActivationId())) {
            BrictechSettings.getInstance(mContext).setDemoStoreActivationId(response.getDemoStoreActivationId());
        }

        if (!TextUtils.isEmpty(response.getDemoStoreActivationURL())) {
            BrictechSettings.getInstance(mContext).setDemoApplicationActivationString(response.getDemoStoreActivationURL());
        }
    }

    /**
     * Wi-Fi settings are stored as a Gson JSON string, and only when the reply has at least one
     * entry.
     */
    private void setPreferredWifiSettings(BrictechActivityReturnDto response) {
        if(response.getWifiSettings() != null && !response.getWifiSettings().isEmpty()) {
            String convertedJson = new Gson().toJson(response.getWifiSettings());
            BrictechSettings.getInstance(mContext).setObrovanWifiSettings(convertedJson);
        }
    }

    /**
     * Zero counts as not supplied: a zero latitude, longitude or size keeps the lock's current
     * value. The lock is saved whenever an instance exists, and the platform geofence is refreshed
     * only while the lock is enabled.
     */
    private void setGeoFenceSettings(BrictechActivityReturnDto response) {
        BrictechGeoFenceLock mGeoFenceLock = BrictechGeoFenceLock.getInstance(mContext);
        if (mGeoFenceLock != null) {
            if (response.getStoreLatitude() != 0) {
                mGeoFenceLock.setmlatitude(response.getStoreLatitude());
            }

            if (response.getStoreLongitude() != 0) {
                mGeoFenceLock.setmlongitude(response.getStoreLongitude());
            }

            if (response.getStoreGeoFenceSize() != 0) {
                // The cast narrows the reply's size to the int radius the lock stores.
                mGeoFenceLock.setmGeoFenceRadius((int)(response.getStoreGeoFenceSize()));
            }

            // save the new values.
            mGeoFenceLock.saveLockSettings();

            if (mGeoFenceLock.ismLockEnabled()) {
                checkToUpdateAndroidGeofence();
            }
        } else {
            Timber.e("Error getting Instance of GeoFenceLock.");
        }
    }

    /**
     * Reaches BrictechLockService through its own getInstance rather than through injection.
     */
    private void checkToUpdateAndroidGeofence() {
        BrictechLockService.getInstance(mContext).updateAndroidGeofence();
    }


    /**
     * Returns false for the listed activities, which callAPI therefore sends regardless of the
     * logging flag; every other activity, BricTech_PowerChange included, counts as debug and is
     * sent only with logging enabled.
     */
    private boolean isActivityDebugLog(BrictechEnums.BrictechActivities activity) {
        switch (activity) {
            case BricTech_DeviceLocked:
            case BricTech_DeviceUnlocked:
            case BricTech_Heartbeat:
            case BricTech_CellularCheckin:
            case BricTech_AcpAcceptance:
            case BricTech_AcpInformationUrl:
            case BricTech_WelcomeInformationUrl:
            case BricTech_WelcomeMessageClosed:
            case BricTech_MpcRestart:
            case BricTech_ProvisionComplete:
            case BricTech_BackroomEnter:
            case BricTech_BackroomExit:
            case BricTech_SecurityTokenRequest:
                return false;
        }
        return true;
    }



}
