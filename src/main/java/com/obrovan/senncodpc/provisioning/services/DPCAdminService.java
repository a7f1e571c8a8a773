/*
 * Runs as the device-admin service that keeps the app's listeners running. onCreate registers
 * system and local broadcast receivers, schedules the sync jobs once a stored OAuth token is
 * applied, and starts location updates, battery monitoring and, on Android R or later, the
 * media-deletion timer; onDestroy undoes those steps. Each location fix is written to
 * BrictechSettings and, while the geofence lock is enabled, sent on as a local broadcast. Local
 * "dpc-event" broadcasts, including those from DPCAdminReceiver, are either handled as a policy
 * change or passed to a command looked up in ReceivedIntentRegistry with a map of the injected
 * services. The shared locationStarted flag makes several paths request location updates again
 * only while they are not running.
 */
package com.obrovan.senncodpc.provisioning.services;

import android.Manifest;
import android.app.admin.DeviceAdminService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.obrovan.senncodpc.applications.repository.ApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.base.util.DPCUtil;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.receiver.AppCheckinReceiver;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerB3InventoryScanJob;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechFeasyBeaconService;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.BrictechMediaDeletionTimer;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncDpcAppJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;
import com.obrovan.senncodpc.database.OAuthEntity;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;
import com.obrovan.senncodpc.provisioning.received_intents.OnReceiveIntentsCommand;
import com.obrovan.senncodpc.provisioning.received_intents.ReceivedIntentRegistry;

import dagger.android.AndroidInjection;

import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class DPCAdminService extends DeviceAdminService implements LocationListener {
    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 1; // 1 second

    @Inject
    AuthInterceptor mAuthInterceptor;

    @Inject
    ApplicationsRepository mApplicationsRepository;

    @Inject
    PrivateApplicationsRepository mPrivateAppRepository;

    @Inject
    SignInRepository mSignInRepository;

    @Inject
    ObrovanEMMService mObrovanEMMService;

    @Inject
    BrictechDeviceDataRepository mBrictechDeviceDataRepository;

    @Inject
    PoliciesRepository mPoliciesRepository;

    @Inject
    EnrollmentRepository mEnrollmentRepository;

    @Inject
    DemoModeRepository mDemoModeRepository;

    @Inject
    BrictechBubbleMakerService mBrictechBubbleMakerService;

    @Inject
    BrictechSensorMotionService mBrictechMotionSensorService;

    @Inject
    BrictechActivityService mBrictechActivityService;

    @Inject
    BrictechFeasyBeaconService mFeasyBeaconScanService;

    @Inject
    BrictechPowerBatteryService mBrictechPowerBatteryService;

    @Inject
    AndroidForWorkAccountSupport afwAccountSupport;

    @Inject
    BrictechMediaDeletionTimer mBrictechMediaDeletionTimer;

    /**
     * Becomes true once updates were requested after the permission check. The policy-change and
     * screen/power paths read it to decide whether to call startLocationManager again, and
     * onDestroy reads it to decide whether to remove updates.
     */
    private boolean locationStarted = false;
    private LocationManager locationManager;

    /**
     * Created with the service instance, registered in RegisterAppCheckinReceiver and unregistered
     * in onDestroy.
     */
    private AppCheckinReceiver mAppCheckinReceiver = new AppCheckinReceiver();
    private final GeofenceBroadcastReceiver geofenceBroadcastReceiver = new GeofenceBroadcastReceiver();


    @Override
    public void onCreate() {
        // Injection must happen before super.onCreate and before any injected field is used below.
        AndroidInjection.inject(this);
        super.onCreate();
        Timber.d("DCPAdminService::onCreate");

        try {
            // ACTION_PACKAGE_ADDED intents carry the package name as a package: URI, so the filter
            // needs the "package" data scheme to match them.
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            registerReceiver(mAppsBroadcastReceiver, filter);
            RegisterLocalBricTechReceiver();
            RegisterAppCheckinReceiver();
            registerGeofenceReceiver();

            LocalBroadcastManager.getInstance(this).registerReceiver(
                    mDPCEventReceiver, new IntentFilter("dpc-event"));

            LiveData<OAuthEntity> authEntity = mSignInRepository.getOAuth();
            // The observer removes itself after its first onChanged call, whatever the value. Jobs
            // are therefore scheduled from here at most once per service creation, and not at all
            // if the first value is null.
            authEntity.observeForever(new Observer<OAuthEntity>() {
                @Override
                public void onChanged(OAuthEntity oAuthEntity) {
                    if (oAuthEntity != null) {
                        if (mAuthInterceptor != null && mEnrollmentRepository != null) {
                            // The token is applied only when both injected fields are present.
                            // hasToken then decides whether the periodic jobs are scheduled.
                            mAuthInterceptor.setToken(oAuthEntity.token_type, oAuthEntity.access_token);

                            if (mAuthInterceptor.hasToken()) {
                                Context context = getApplicationContext();
                                //Sync Policy Change on Interval
                                Timber.d("DCPAdminService::scheduleJob");
                                SyncPolicyJob.scheduleJob(context);
                                SyncBrictechJob.scheduleJob(context);
                                SyncDpcAppJob.scheduleJob(context);
                                SyncRebootJob.scheduleJob(context);
                                SyncBrictechLocksJob.scheduleJob(context);
                                BrictechNetworkConnectivityJob.scheduleJob(context);
                                BrictechBubbleMakerB3InventoryScanJob.scheduleJob(context);
                            }
                        }
                    }
                    authEntity.removeObserver(this);
                }
            });

            // Location updates start here unless the setting disables GPS monitoring. Other paths
            // may still call startLocationManager later while locationStarted is false.
            if (!BrictechSettings.getInstance(getApplicationContext()).isGpsMonitoringDisabled()) {
                startLocationManager();
            }

            mBrictechPowerBatteryService.beginMonitoringBatteryState();

            boolean isMediaDeletionEnabled = BrictechSettings
                    .getInstance(getApplicationContext())
                    .isMediaDeletionEnabled();

            boolean isClearDemoDataEnabled = BrictechSettings
                    .getInstance(getApplicationContext())
                    .isClearDemoDataEnabled();

            // The timer runs only on Android R (API 30) or later and only when either setting is
            // enabled. onDestroy repeats the same check to stop it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (isMediaDeletionEnabled || isClearDemoDataEnabled) {
                    mBrictechMediaDeletionTimer.beginMediaDeletionTimer();
                }
            }

            // Battery monitoring was begun just above, so isPowered can supply the current power
            // state passed in here.
            BrictechLockService
                    .getInstance(getApplicationContext())
                    .triggerDPCStartup(mBrictechPowerBatteryService.isPowered());

        } catch (Exception e) {
            Timber.d("DCPAdminService::onCreate Exception %s", e.toString());
            // Any failure during setup is logged and the service stops itself, so the setup steps
            // after the failing one are skipped.
            stopSelf();
        }
    }

    private void startLocationManager() {
        try {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);

            // Returns without setting locationStarted when neither fine nor coarse location
            // permission is granted, so the next policy change or screen/power event tries again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Each enabled provider is asked for updates no more often than every 1000 ms and 10
            // m. Both network and GPS fixes may arrive at onLocationChanged.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this);
            }

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            }

            // Set after the permission check whether or not either provider was enabled. It stays
            // false if an exception is thrown above.
            locationStarted = true;
        } catch (Exception e) {
            Timber.d("DCPAdminService::startLocationManager Exception %s", e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // All cleanup runs in one try block. If a step throws, the error is only logged and the
        // steps after it, such as removing location updates, are skipped.
        super.onDestroy();
        Timber.d("DCPAdminService::onDestroy");

        try {
            mBrictechPowerBatteryService.endMonitoringBatteryState();
            boolean isMediaDeletionEnabled = BrictechSettings
                    .getInstance(getApplicationContext())
                    .isMediaDeletionEnabled();

            boolean isClearDemoDataEnabled = BrictechSettings
                    .getInstance(getApplicationContext())
                    .isClearDemoDataEnabled();

            // The stop check reads the settings again at destroy time, mirroring the start check
            // in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (isMediaDeletionEnabled || isClearDemoDataEnabled) {
                    mBrictechMediaDeletionTimer.endMediaDeletionTimer();
                }
            }

            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDPCEventReceiver);
            // Each receiver registered in onCreate is unregistered here. unregisterReceiver throws
            // IllegalArgumentException for a receiver that was never registered, which ends the
            // rest of this cleanup.
            unregisterReceiver(mAppsBroadcastReceiver);
            unregisterReceiver(mBricTechIntentReceiver);
            unregisterReceiver(mAppCheckinReceiver);
            unregisterReceiver(geofenceBroadcastReceiver);

            if (locationStarted) {
                locationStarted = false;
                // removeUpdates detaches this listener from every provider it was registered with.
                locationManager.removeUpdates(DPCAdminService.this);
            }

        } catch (Exception e) {
            Timber.d("DCPAdminService::onDestroy Exception %s", e.toString());
        }
    }

    private void RegisterLocalBricTechReceiver() {
        Timber.v("Register mBricTechIntentReceiver, ThreadName %s", Thread.currentThread().getName());

        // Register screen and power receiver
        IntentFilter filter = new IntentFilter();
        // Screen on/off broadcasts reach only receivers registered at runtime, so these actions
        // are registered here in code.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);

        // This is required for an exported intent
        registerReceiver(mBricTechIntentReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    private void RegisterAppCheckinReceiver(){
        Timber.v("RegisterAppCheckinReceiver, ThreadName %s", Thread.currentThread().getName());

        IntentFilter filter = new IntentFilter();
        // Custom actions handled by AppCheckinReceiver; senders must use these exact action
        // strings to reach it.
        filter.addAction("com.obrovan.senncodpc.brictech.receiver.MPC_CHECKIN");
        filter.addAction("com.obrovan.senncodpc.brictech.receiver.MPC_GET_DEVICE_DATA");
        filter.addAction("com.obrovan.senncodpc.brictech.receiver.APP_GET_DEVICE_DATA");


        // This is required for an exported intent. Only senders holding the signature permission
        // that the manifest declares, apps signed with this app's key, reach the receiver.
        registerReceiver(mAppCheckinReceiver, filter, com.obrovan.senncodpc.Manifest.permission.APP_CHECKIN, null, Context.RECEIVER_EXPORTED);
    }

    private void registerGeofenceReceiver(){
        Timber.v("RegisterGeofenceReceiver, ThreadName %s", Thread.currentThread().getName());

        IntentFilter filter = new IntentFilter();


        // This is required for an exported intent
        // Registers the local receiver that handles geofence events.
        registerReceiver(geofenceBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    private BroadcastReceiver mAppsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_UID defaults to -1 and EXTRA_REPLACING to false when the extras are absent;
            // both values are only logged.
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            Timber.d("PackageInstalled: "+intent.getData().getSchemeSpecificPart()+" uid="+uid+" replace: "+replace);

            // If the device is not compliant and a new app was installed, hide it.
            if (!mPoliciesRepository.isCompliant() && intent.getData() != null && !TextUtils.isEmpty(intent.getData().getSchemeSpecificPart())) {
                // The package name comes from the scheme-specific part of the package: URI. Hiding
                // is skipped when the device is compliant or the name is empty.
                mApplicationsRepository.hideNonCriticalApplication(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    private final BroadcastReceiver mDPCEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "message" extra gives null. Because equals is called on the literal, null
            // does not throw here and goes on to the registry lookup.
            String msg = intent.getStringExtra("message");

            if ("policy-changed".equals(msg)) {
                executePolicyChanged();
                return;
            }

            // A new registry is built for each broadcast, with this intent and a fresh dependency
            // map, and the message string selects the command. An unknown message is only logged.
            ReceivedIntentRegistry registry = new ReceivedIntentRegistry(context, intent, getDependencyMap());
            OnReceiveIntentsCommand command = registry.getCommand(msg);

            if (command == null) {
                Timber.d("Unidentified Intent command encountered: %s", msg);
                return;
            }

            command.execute();
        }

        // Pulls the latest policies through DPCUtil, then starts location updates if they are not
        // running yet.
        private void executePolicyChanged() {
            Timber.d("EVENT_POLICY_CHANGED");
            //get the latest policies
            DPCUtil.syncPolicy(mEnrollmentRepository, mPoliciesRepository);

            if (!locationStarted) {
                startLocationManager();
            }
        }

        // Builds a new EnumMap on each call, holding eleven injected services keyed by
        // DependencyMappings. The registry receives it together with the intent.
        private Map<BrictechEnums.DependencyMappings, Object> getDependencyMap() {
            Map<BrictechEnums.DependencyMappings, Object> dependencyMap = new EnumMap<BrictechEnums.DependencyMappings, Object>(BrictechEnums.DependencyMappings.class);
            dependencyMap.put(BrictechEnums.DependencyMappings.POLICY_REPO, mPoliciesRepository);
            dependencyMap.put(BrictechEnums.DependencyMappings.OBROVAN_EMM_SERVICE, mObrovanEMMService);
            dependencyMap.put(BrictechEnums.DependencyMappings.BRICTECH_ACTIVITY_SERVICE, mBrictechActivityService);
            dependencyMap.put(BrictechEnums.DependencyMappings.ENROLLMENT_REPO, mEnrollmentRepository);
            dependencyMap.put(BrictechEnums.DependencyMappings.AFW_ACCOUNT_SUPPORT, afwAccountSupport);
            dependencyMap.put(BrictechEnums.DependencyMappings.POWER_BATTERY_SERVICE, mBrictechPowerBatteryService);
            dependencyMap.put(BrictechEnums.DependencyMappings.DEMO_MODE_REPO, mDemoModeRepository);
            dependencyMap.put(BrictechEnums.DependencyMappings.BUBBLE_MAKER_SERVICE, mBrictechBubbleMakerService);
            dependencyMap.put(BrictechEnums.DependencyMappings.MOTION_SENSOR_SERVICE, mBrictechMotionSensorService);
            dependencyMap.put(BrictechEnums.DependencyMappings.PRIVATE_APP_REPOSITORY, mPrivateAppRepository);
            dependencyMap.put(BrictechEnums.DependencyMappings.FEASY_BEACON_SCAN_SERVICE, mFeasyBeaconScanService);

            return dependencyMap;
        }
    };

    private BroadcastReceiver mBricTechIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.v("Broadcast Receiver, ThreadName %s Intent %s", Thread.currentThread().getName(), intent.getAction());

            String action = intent.getAction();

            // Every screen or power event first tries to start location updates again if they are
            // not running.
            if(!locationStarted){
                startLocationManager();
            }

            switch (action) {
                case Intent.ACTION_POWER_CONNECTED:
                    mBrictechPowerBatteryService.actionPowerConnectedIntent();
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    mBrictechPowerBatteryService.actionPowerDisconnectedIntent();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Timber.d("ACTION_SCREEN_OFF");
                    // Screen off and screen on both ask for demo data to be cleared through the
                    // same local broadcast.
                    LocalBroadcast.sendBroadcast(context, "clear_demo_data");

                    break;
                case Intent.ACTION_SCREEN_ON:
                    Timber.d("ACTION_SCREEN_ON");
                    //Clear Demo Data in case idle time isn't hit
                    LocalBroadcast.sendBroadcast(context, "clear_demo_data");

                    //Restart the kiosk application
                    BrictechLockService.getInstance(context).TriggerKioskApplication();
                    break;
            }
        }
    };

    @Override
    public void onLocationChanged(Location location) {
        // Returns early when no geofence lock instance is available; in that case the location is
        // not stored either.
        BrictechGeoFenceLock mBrictechGeoFenceLock = BrictechGeoFenceLock.getInstance(getApplicationContext());

        if (mBrictechGeoFenceLock == null){
            Timber.d("Not processing GeoFence: GeoFenceLock == null");
            return;
        }

        // Only fixes that report an accuracy are stored or forwarded; the rest are dropped.
        if (location.hasAccuracy()) {
            BrictechSettings.getInstance(getApplicationContext()).setLastLocationTimestamp(location.getTime());
            BrictechSettings.getInstance(getApplicationContext()).setLastLocationAccuracy(location.getAccuracy());
            BrictechSettings.getInstance(getApplicationContext()).setLastLatitude(location.getLatitude());
            BrictechSettings.getInstance(getApplicationContext()).setLastLongitude(location.getLongitude());

            if(location.hasSpeed()) {
                // Convert meters per second to miles per hour
                float speed = location.getSpeed() * 2.23694f;
                // Example: 10 m/s times 2.23694 gives 22.3694 mph stored. A fix without speed
                // stores 0.
                BrictechSettings.getInstance(getApplicationContext()).setLastLocationSpeed(speed);
            } else {
                BrictechSettings.getInstance(getApplicationContext()).setLastLocationSpeed(0);
            }

            // Saved once, after all the location fields are set.
            BrictechSettings.getInstance(getApplicationContext()).saveBrictechSettings();

            // The stored values above are updated either way, but the location is forwarded only
            // while the geofence lock is enabled.
            boolean locked = mBrictechGeoFenceLock.ismLockEnabled();
            if(locked) {
                // The bundle carries the raw speed in metres per second, not the mph value stored
                // above, and leaves out the speed key when the fix has none. Accuracy is widened
                // from float to double.
                PersistableBundle bundle = new PersistableBundle();
                bundle.putDouble("latitude", location.getLatitude());
                bundle.putDouble("longitude", location.getLongitude());
                bundle.putDouble("accuracy", location.getAccuracy());

                if(location.hasSpeed()) {
                    bundle.putDouble("speed", location.getSpeed());
                }

                LocalBroadcast.sendBroadcast(this, "geofence_location_change", bundle);
            }
        }
    }
}
