package com.obrovan.senncodpc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.brinovia.controler.FscBleCentralApiImp;
import com.obrovan.senncodpc.brictech.model.BrictechAcpLock;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechKioskLock;
import com.obrovan.senncodpc.brictech.model.BrictechPowerLossLock;
import com.obrovan.senncodpc.brictech.model.BrictechRemoteLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.model.BrictechWelcomeLock;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.utilities.BrictechCalling;
import com.obrovan.senncodpc.brictech.utilities.BrictechMediaRemoval;
import com.obrovan.senncodpc.brictech.utilities.BrictechSound;
import com.obrovan.senncodpc.brictech.utilities.BrictechUtilities;
import com.obrovan.senncodpc.brictech.utilities.BrictechWifi;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.EnrollmentEntity;

import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: a server on this machine at the address the app's base-URL settings name, answering
 * by "METHOD path" prefix, and recording every request.
 */
public final class Servers {

    public static final String IMEI = "356938035643809";
    /** The EMM path of this device, enrolled in enterprise 1. */
    public static final String DEVICE = "/api/v1/java17/android/enterprises/1/devices/" + IMEI;

    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public Servers(final Map<String, Function<RecordedRequest, MockResponse>> routes) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String key = request.getMethod() + " " + request.getPath();
                for (Map.Entry<String, Function<RecordedRequest, MockResponse>> route : routes.entrySet()) {
                    if (key.startsWith(route.getKey())) {
                        return route.getValue().apply(request);
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start(8420);
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public RecordedRequest find(String methodAndPath) {
        for (RecordedRequest request : requests) {
            if ((request.getMethod() + " " + request.getPath()).startsWith(methodAndPath)) {
                return request;
            }
        }
        return null;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void await(BooleanSupplier condition) {
        await(condition, 15);
    }

    /** The same, for a condition that the app meets only after a longer wait of its own. */
    public static void await(BooleanSupplier condition, long seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Prepares a device for a test: the app is device owner (as provisioning makes it), the phone
     * has an IMEI and an accelerometer, the siren can be played, and the app's hand-made singletons start afresh, as in
     * a new process.
     */
    public static ComponentName newDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(TelephonyManager.class)).setImei(0, IMEI);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        setBattery(BatteryManager.BATTERY_PLUGGED_AC, 80);
        shadowOf(context.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.siren), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A background thread that the last test left running may still ask for the settings: they are made afresh for
        // this device under the lock that getInstance takes, so such a thread cannot make them from the last test's context.
        synchronized (BrictechSettings.class) {
            ReflectionHelpers.setStaticField(BrictechSettings.class, "mInstance", null);
            BrictechSettings.getInstance(context);
        }
        for (Class<?> singleton : new Class<?>[]{BrictechLockService.class, BrictechSound.class,
                BrictechRemoteLock.class, BrictechKioskLock.class, BrictechWelcomeLock.class, BrictechAcpLock.class,
                BrictechPowerLossLock.class, BrictechGeoFenceLock.class, BrictechBubbleMakerLock.class,
                BrictechUtilities.class, BrictechCalling.class, BrictechWifi.class, BrictechMediaRemoval.class}) {
            Field instance = singleton.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ReflectionHelpers.setStaticField(FscBleCentralApiImp.class, "sInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        return makeDeviceOwner();
    }

    /** The app's database, opened beside the app's own instance for a test's reads and writes. */
    public static AppDb database() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDb.class, AppDb.NAME).allowMainThreadQueries().build();
    }

    /** The device as enrolment leaves it: enrolled in enterprise 1 with consent, and Brictech on. */
    public static void enrolled() {
        AppDb db = database();
        db.enrollmentDao().insert(EnrollmentEntity.builder().id(1).enterpriseId("1").enterpriseName("Obrovan Retail")
                .userConsent(true).enrollment_complete_shown(true).build());
        db.close();
        BrictechSettings settings = BrictechSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setmBrictechEnabled(true);
        settings.setEnterpriseId("1");
        settings.setDeviceId(IMEI);
        settings.saveBrictechSettings();
    }

    /** Registers a platform permission as dangerous (a runtime permission), which the host does not know by itself. */
    public static void dangerous(String permission) {
        PermissionInfo info = new PermissionInfo();
        info.name = permission;
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
    }

    /** The battery state the system keeps as its sticky broadcast; plugged 0 is on battery. */
    @SuppressWarnings("deprecation")
    public static void setBattery(int plugged, int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Makes the app the device owner, as provisioning does on a device. */
    public static ComponentName makeDeviceOwner() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName admin = new ComponentName(context, DPCAdminReceiver.class);
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(context.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        return admin;
    }
}
