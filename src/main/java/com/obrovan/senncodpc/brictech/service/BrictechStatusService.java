/*
 * Pushes the device's Brictech lock states to the EMM backend and runs checks at heartbeat time.
 * Each sync method reads one lock DTO from BrictechLockService and, only when Brictech is enabled
 * in BrictechSettings, enqueues an asynchronous Retrofit call. The callbacks of that call only log
 * the outcome, so nothing is retried or reported back to the caller. handleSyncBrictechStatus
 * sends the remote lock state; with a heartbeat it also records an activity, broadcasts
 * samsung-srm-activation and may request an MPC restart. handleSyncBrictechLockUpdate sends the
 * power loss, bubble maker and geo fence states.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.dto.AndroidBubbleMakerLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidGeoFenceLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidLAcpLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidPowerLossLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidRemoteLockDto;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Service class to send bulk Brictech settings
 * Heartbeat / Samsung SRM activation sent after
 * Brictech settings are synced and updated for device
 */
public class BrictechStatusService {

    /**
     * Send Brictech remote lock status
     * <p>
     * Optional - send heartbeat
     *
     * @param context
     * @param mObrovanEMMService
     * @param mBrictechActivityService
     * @param mPoliciesRepository
     * @param sendHeartbeat
     */
    public static void handleSyncBrictechStatus(final Context context, ObrovanEMMService mObrovanEMMService, BrictechActivityService mBrictechActivityService,
                                                PoliciesRepository mPoliciesRepository, Boolean sendHeartbeat) {

        Timber.d("handleSyncBrictechStatus ");
        // The ids are read from settings and passed on without checks. The request is only
        // enqueued, and this method carries on without waiting for it.
        syncRemoteLockStatus(context, BrictechSettings.getInstance(context).getEnterpriseId(), BrictechSettings.getInstance(context).getDeviceId(), mObrovanEMMService);

        // Order inside the heartbeat branch: the activity is recorded first, then the SRM
        // broadcast is sent, then the MPC check runs, which may send a second broadcast.
        if (sendHeartbeat) {
            registerBrictechEvent(mBrictechActivityService);
            LocalBroadcast.sendBroadcast(context, "samsung-srm-activation");
            checkMPCStatus(context);


        }
    }

    public static void handleSyncBrictechLockUpdate(final Context context, ObrovanEMMService mObrovanEMMService) {

        Timber.d("handleSyncBrictechLockUpdate ");
        // The ids are read once and shared by all three calls. The three requests run
        // independently, so one failing does not stop the others, and they may complete in any
        // order.
        String enterprise_id = BrictechSettings.getInstance(context).getEnterpriseId();
        String device_id = BrictechSettings.getInstance(context).getDeviceId();
        syncPowerLossLockStatus(context, enterprise_id, device_id, mObrovanEMMService);
        syncBubbleMakerLockStatus(context, enterprise_id, device_id, mObrovanEMMService);
        syncGeoFenceLockStatus(context, enterprise_id, device_id, mObrovanEMMService);

    }

    /*
     * Returns true if MPC is installed
     * @param context
     * @return
     */
    private static boolean getMpcInstalled(Context context) {
        // Treats MPC as installed when either package name is known to the PackageManager; only
        // presence is checked, not whether the app is running.
        return isPackageInstalled("com.daisy", context.getPackageManager())
                || isPackageInstalled("com.iris", context.getPackageManager());
    }

    /*
    Check MPC Status - during every Heartbeat
     */
    private static void checkMPCStatus(Context context) {

        Timber.d("checkMPCStatus ");
        Timber.d("Is MPC Active " + BrictechSettings.getInstance(context).isMpcActivated());
        if (getMpcInstalled(context)) {

            Timber.d("Is MPC INSTALLED " + getMpcInstalled(context));
            // The stored check-in is compared with System.currentTimeMillis, so it must be epoch
            // milliseconds. A stored value of 0 makes the difference huge and triggers the restart
            // broadcast once the uptime test passes.
            long last_check_in = BrictechSettings.getInstance(context).getMpcCheckinTimestamp();
            long currentTime = System.currentTimeMillis();

            Timber.d("Current Time " + currentTime + " last check in " + last_check_in);
            // uptimeMillis counts time since boot excluding deep sleep, and toHours truncates. So
            // 2 h 59 min of uptime gives 2 and still returns early; the test first passes at 3
            // full hours of awake time.
            long uptimeMillis = SystemClock.uptimeMillis();
            long uptimeHours = TimeUnit.MILLISECONDS.toHours(uptimeMillis);
            Timber.d("Uptime Millis " + uptimeMillis + " Uptime Hours " + uptimeHours);

            if (uptimeHours <= 2) {

                // Device has not been up atleast 2 hours
                Timber.d("Uptime hours not met > 2 ");
                return;
            } else {
                Timber.d("Uptime hours met ");
                long difference = currentTime - last_check_in;
                Timber.d("Difference " + difference);
                Timber.d("RESTART_MPC Current Time " + currentTime + " - Last check in " + last_check_in + " - Difference " + difference);
                // 10800000 ms is 3 × 60 × 60 × 1000. For example, a last check-in of 1,000,000
                // with now at 11,900,000 gives 10,900,000 and sends the broadcast; a difference of
                // exactly 10,800,000 does not.
                if (difference > 10800000) {
                    // MPC hasnt checked in for 3 hours - send reset broadcast
                    Timber.d("Conditions met send reset command ");
                    // Sent on every qualifying heartbeat, so it repeats each time until the stored
                    // check-in timestamp is within 3 hours of now.
                    LocalBroadcast.sendBroadcast(context, "restart_mpc_application");
                }
            }
        }
    }

    /**
     * Register a Brictech heartbeat event with the current timestamp
     *
     * @param mBrictechActivityService
     */
    public static void registerBrictechEvent(BrictechActivityService mBrictechActivityService) {
        Timber.d("RegisterBrictechEvent ");
        // The recorded timestamp is the wall-clock time of this call in milliseconds, not a time
        // reported by any server.
        mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Heartbeat, System.currentTimeMillis());
    }

    public static void syncPowerLossLockStatus(final Context context, String enterprise_id, String device_id, ObrovanEMMService obrovanEMMService) {

        // The DTO is requested before the enabled check, so it is fetched even when Brictech is
        // off and nothing is sent.
        AndroidPowerLossLockDto androidPowerLossLockDto = BrictechLockService.getInstance(context).getAndroidPowerLossLockDTO();


        // When this is false the method returns without any network call.
        Boolean enabled = BrictechSettings.getInstance(context).ismBrictechEnabled();

        if (enabled) {

            Call < Object > call = obrovanEMMService.powerLossLockUpdate(enterprise_id, device_id, androidPowerLossLockDto);


            // enqueue returns at once; Retrofit runs the request in the background and on Android
            // delivers the callbacks on the main thread, so they should stay light.
            call.enqueue(new Callback < Object > () {
                @Override
                public void onResponse(Call < Object > call, Response < Object > response) {

                    // isSuccessful covers HTTP 200–299. Any other status, such as 401 or 500, goes
                    // to the else branch and only logs the response summary.
                    if (response.isSuccessful()) {
                        Timber.d("** syncPowerLossLockStatus success");
                    } else {


                        Timber.d("** syncPowerLossLockStatus failed from response");
                        Timber.d(response.toString());
                    }
                }

                // Retrofit calls onFailure for transport errors or a body that cannot be
                // converted, not for HTTP error codes; the call is not retried.
                @Override
                public void onFailure(Call < Object > call, Throwable t) {
                    Timber.d("** syncPowerLossLockStatus failed onFailure method");
                    // handle execution failures like no internet connectivity
                }
            });


        }
    }

    /**
     * Same flow as syncPowerLossLockStatus: the DTO is read first, the request is sent only when
     * Brictech is enabled, and the outcome is only logged.
     */
    public static void syncRemoteLockStatus(final Context context, String enterprise_id, String device_id, ObrovanEMMService obrovanEMMService) {
        AndroidRemoteLockDto androidRemoteLockDto = BrictechLockService.getInstance(context).getAndroidRemoteLockDTO();


        Boolean enabled = BrictechSettings.getInstance(context).ismBrictechEnabled();

        if (enabled) {

            Call < Object > call = obrovanEMMService.remoteLockUpdate(enterprise_id, device_id, androidRemoteLockDto);
            call.enqueue(new Callback < Object > () {
                @Override
                public void onResponse(Call < Object > call, Response < Object > response) {

                    if (response.isSuccessful()) {
                        Timber.d("** syncRemoteLockStatus success");
                    } else {

                        Timber.d("** syncRemoteLockStatus failed on response");
                        Timber.d(response.toString());

                    }
                }

                @Override
                public void onFailure(Call < Object > call, Throwable t) {
                    // handle execution failures like no internet connectivity
                    Timber.d("** syncRemoteLockStatus failed onFailure Method");
                }
            });


        }
    }

    /**
     * Sends the geo fence lock DTO, with the same enabled gate and log-only callbacks as the other
     * lock syncs.
     */
    public static void syncGeoFenceLockStatus(final Context context, String enterprise_id, String device_id, ObrovanEMMService obrovanEMMService) {
        AndroidGeoFenceLockDto androidGeoFenceLockDto = BrictechLockService.getInstance(context).getAndroidGeoFenceLockDto();


        Boolean enabled = BrictechSettings.getInstance(context).ismBrictechEnabled();

        if (enabled) {

            Call < Object > call = obrovanEMMService.geoFenceLockUpdate(enterprise_id, device_id, androidGeoFenceLockDto);
            call.enqueue(new Callback < Object > () {
                @Override
                public void onResponse(Call < Object > call, Response < Object > response) {

                    if (response.isSuccessful()) {
                        Timber.d("** syncRemoteLockStatus success");
                    } else {

                        Timber.d("** syncRemoteLockStatus failed on response");
                        Timber.d(response.toString());

                    }
                }

                @Override
                public void onFailure(Call < Object > call, Throwable t) {
                    // handle execution failures like no internet connectivity
                    Timber.d("** syncRemoteLockStatus failed onFailure Method");
                }
            });


        }
    }

    /**
     * Sends the bubble maker lock DTO, with the same enabled gate and log-only callbacks as the
     * other lock syncs.
     */
    public static void syncBubbleMakerLockStatus(final Context context, String enterprise_id, String device_id, ObrovanEMMService obrovanEMMService) {
        AndroidBubbleMakerLockDto androidBubbleMakerLockDTO = BrictechLockService.getInstance(context).getAndroidBubbleMakerLockDTO();


        Boolean enabled = BrictechSettings.getInstance(context).ismBrictechEnabled();

        if (enabled) {

            Call < Object > call = obrovanEMMService.bubbleMakerLockUpdate(enterprise_id, device_id, androidBubbleMakerLockDTO);


            call.enqueue(new Callback < Object > () {
                @Override
                public void onResponse(Call < Object > call, Response < Object > response) {

                    if (response.isSuccessful()) {
                        Timber.d("** syncBubbleMakerLockStatus success");
                    } else {


                        Timber.d("** syncBubbleMakerLockStatus failed on response");
                        Timber.d(response.toString());
                    }
                }

                @Override
                public void onFailure(Call < Object > call, Throwable t) {
                    Timber.d("** syncBubbleMakerLockStatus failed onFailure Method");
                    // handle execution failures like no internet connectivity
                }
            });


        }
    }


    /**
     * Sync ACP Lock Data points
     *
     * @param context
     * @param enterprise_id
     * @param device_id
     * @param obrovanEMMService
     */
    public static void syncAcpLockStatus(final Context context, String enterprise_id, String device_id, ObrovanEMMService obrovanEMMService) {
        // The DTO lookup and the enabled read sit before the try, so exceptions from them still
        // reach the caller. Neither handler in this class calls this method.
        AndroidLAcpLockDto acpLockDto = BrictechLockService.getInstance(context).getAndroidAcpLockDTO();


        Boolean enabled = BrictechSettings.getInstance(context).ismBrictechEnabled();

        // The try only covers building and enqueuing the call. Exceptions inside the callbacks
        // happen later on another thread and are not caught here.
        try {
            if (enabled) {

                Call < Object > call = obrovanEMMService.acpLockUpdate(enterprise_id, device_id, acpLockDto);


                call.enqueue(new Callback < Object > () {
                    @Override
                    public void onResponse(Call < Object > call, Response < Object > response) {

                        if (response.isSuccessful()) {
                            Timber.d("** syncAcpLockStatus success");
                        } else {


                            Timber.d("** syncAcpLockStatus failed on response");
                            Timber.d(response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call < Object > call, Throwable t) {
                        Timber.d("** syncAcpLockStatus failed onFailure Method");
                        // handle execution failures like no internet connectivity
                    }
                });


            }
        } catch (Exception e) {
            Timber.d("** syncAcpLockStatus exception " + e.toString());

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which is mapped to
     * false; flags 0 asks for no extra details.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
