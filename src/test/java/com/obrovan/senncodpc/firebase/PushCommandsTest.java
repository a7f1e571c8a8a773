/*
 * Delivers device-management push messages straight to EmmNotificationReceiver.onMessageReceived
 * and checks their effects on the device policy manager, on started activities, on the lock
 * singletons and on the server. setUp makes a fresh enrolled device-owner device and serves the
 * device GET, the remote-lock update POST and the device PUT. The admin service is created so that
 * location fixes can be fed to it. Lock checks read the lock-task packages for the admin component
 * that newDevice returned, and the active lock from BrictechLockService. The bubble-maker tests
 * hand BLE scan results at chosen signal strengths to every registered scan callback, waiting in
 * real time between batches.
 */
package com.obrovan.senncodpc.firebase;

import static com.obrovan.senncodpc.Servers.await;
import static com.obrovan.senncodpc.Servers.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.provider.Settings;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;


import com.google.firebase.messaging.RemoteMessage;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.brictech.model.BrictechAcpLock;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechKioskLock;
import com.obrovan.senncodpc.brictech.model.BrictechRemoteLock;
import com.obrovan.senncodpc.brictech.model.BrictechWelcomeLock;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.brictech.service.SamsungSrmDeactivationActivity;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.ui.BricTechLocked;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PushCommandsTest {

    /**
     * Read live by the server, which tries the keys as prefixes in insertion order.
     */
    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Application app;
    /**
     * Admin component returned by newDevice, used to read the lock-task packages.
     */
    private ComponentName admin;
    private Servers servers;
    private EmmNotificationReceiver receiver;
    private ServiceController<DPCAdminService> adminService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // newDevice runs first because it clears the settings singleton that enrolled then fills
        // and saves.
        admin = Servers.newDevice();
        Servers.enrolled();

        // Keys include the method, so the GET route below, whose path is a prefix of every device
        // subpath, never catches this POST.
        routes.put("POST " + Servers.DEVICE + "/remotelock/update", r -> json("{}"));
        // Any GET under the device path receives this device with a policy that turns the lock
        // feature on.
        routes.put("GET " + Servers.DEVICE, r -> json("{\"device\":{\"deviceId\":\"d\",\"firebaseToken\":\"t\",\"policy\":{\"name\":\"P\",\"version\":1,"
                + "\"defaultPermissionPolicy\":\"PROMPT\",\"securityChallenge\":\"NUMERIC\",\"brictechLockEnabled\":true}}}"));
        // The PUT that welcomeMessageShowsUntilAccepted waits for when the message is accepted.
        routes.put("PUT /brictech/devices", r -> json("{}"));
        servers = new Servers(routes);

        adminService = Robolectric.buildService(DPCAdminService.class).create();
        // The receiver is built as a service, and its message handler is called directly rather
        // than through a real push delivery.
        receiver = Robolectric.buildService(EmmNotificationReceiver.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        adminService.destroy();
        servers.shutdown();
    }

    /**
     * Builds a data message holding the notification type and the given key-value pairs. The
     * varargs must come in pairs, because an odd count reads past the end of the array and throws.
     */
    private void push(String notification, String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("emm@fcm").addData("AndroidEmmNotification", notification);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        receiver.onMessageReceived(message.build());
        // Runs the work the handler posted, so assertions made right after push see its effect.
        ShadowLooper.idleMainLooper();
    }

    private DevicePolicyManager dpm() {
        return app.getSystemService(DevicePolicyManager.class);
    }

    @Test
    public void policyUpdatedPushSyncsThePolicy() {
        push("PolicyUpdated");
        // The policy sync runs off the main thread, so the test waits for its GET.
        await(() -> servers.find("GET " + Servers.DEVICE) != null);
    }

    @Test
    public void lockDevicePushLocksTheScreen() {
        push("lockDevice");
        // Holds without any wait, so the screen is locked during push itself.
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void wipePushWipesAfterItsDelay() {
        // Counts from the current total so that earlier wipes do not matter; the push alone must
        // not wipe yet.
        long wipes = shadowOf(dpm()).getWipeCalledTimes();
        push("wipeDevice");
        assertEquals(wipes, shadowOf(dpm()).getWipeCalledTimes());
        // Advancing the main looper's clock by 3 seconds runs the delayed wipe, which raises the
        // count by exactly one.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(wipes + 1, shadowOf(dpm()).getWipeCalledTimes());

        // A device registered as a retail demo has the demo deactivated first.
        Settings.Global.putString(app.getContentResolver(), "SRM_registered", "1234");
        // With the registration setting present, the push starts the demo-deactivation activity.
        push("wipeDevice");
        assertEquals(SamsungSrmDeactivationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteLockLocksUntilItsPinIsEntered() {
        // The message, PIN, phone and image pairs; the PIN 4321 is what unlocks later.
        push("EMMRemoteLockEnable", "LockMessage", "Return this phone to the store", "LockPin", "4321", "LockPhone", "555-0100", "LockImageUrl", "verizon");
        // Lock task is limited to the dialer and this app, in that order.
        assertArrayEquals(new String[]{"com.google.android.dialer", "com.obrovan.senncodpc"}, dpm().getLockTaskPackages(admin));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BricTechLocked.class.getName(), started.getComponent().getClassName());
        // The lock is reported to the server in the background.
        await(() -> servers.find("POST " + Servers.DEVICE + "/remotelock/update") != null);

        // The lock screen is built from the started intent, so it shows what the push put into
        // that intent.
        BricTechLocked screen = Robolectric.buildActivity(BricTechLocked.class, started).setup().get();
        assertEquals("Return this phone to the store", ((TextView) screen.findViewById(R.id.txtDeviceAlert)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txtIMEI)).getText().toString().contains(Servers.IMEI));

        ((EditText) screen.findViewById(R.id.txtPassword)).setText("1111");
        screen.findViewById(R.id.btnUnlock).performClick();
        // A wrong PIN, 1111, leaves the remote lock triggered.
        assertTrue(BrictechRemoteLock.getInstance(app).ismLockTriggered());

        // Cleared so that the later find can only see an update sent by the unlock.
        servers.requests.clear();
        ((EditText) screen.findViewById(R.id.txtPassword)).setText("4321");
        screen.findViewById(R.id.btnUnlock).performClick();
        // Runs the posted unlock work; after it, lock task lists no packages and the trigger is
        // cleared.
        ShadowLooper.idleMainLooper();
        assertEquals(0, dpm().getLockTaskPackages(admin).length);
        assertTrue(!BrictechRemoteLock.getInstance(app).ismLockTriggered());
        await(() -> servers.find("POST " + Servers.DEVICE + "/remotelock/update") != null);
    }

    @Test
    public void remoteLockDisablePushUnlocks() {
        // Only a PIN is given, and the lock screen must still be started.
        push("EMMRemoteLockEnable", "LockPin", "4321");
        assertNotNull(shadowOf(app).getNextStartedActivity());
        push("EMMRemoteLockDisable");
        // The disable push ends lock task and leaves no active lock.
        assertEquals(0, dpm().getLockTaskPackages(admin).length);
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
    }

    @Test
    public void deactivateDemoPushOpensTheSrmDeactivationOnlyWhenRegistered() {
        push("deactivateSamsungDemo");
        // Without the registration setting, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        Settings.Global.putString(app.getContentResolver(), "SRM_registered", "1234");
        push("deactivateSamsungDemo");
        assertEquals(SamsungSrmDeactivationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMessagingTokenIsKeptForTheDevice() {
        receiver.onNewToken("fcm-token-2");
        // The token is stored in the receiver's device repository at once, without a wait.
        assertEquals("fcm-token-2", receiver.mDeviceRepository.getDeviceDto().getFirebaseToken());
    }

    @Test
    public void welcomeMessageShowsUntilAccepted() {
        // An empty information URL is passed as given.
        push("EMMWelcomeLockEnable", "LockMessage", "Welcome to the store", "LockImageUrl", "samsung", "LockInformationUrl", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        BricTechLocked screen = Robolectric.buildActivity(BricTechLocked.class, started).setup().get();
        assertEquals("Welcome to the store", ((TextView) screen.findViewById(R.id.txtDeviceAlert)).getText().toString());

        // Tapping unlock accepts the message with no PIN entered, ends lock task, and sends the
        // acceptance as a PUT to the devices route.
        screen.findViewById(R.id.btnUnlock).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
        assertEquals(0, dpm().getLockTaskPackages(admin).length);
        await(() -> servers.find("PUT /brictech/devices") != null);
    }

    @Test
    public void acpMessageShowsAfterTheCellularCheckinUntilAccepted() {
        // Cellular check-in must be on before the push; the lock is triggered later, hence the
        // wait rather than an immediate check.
        BrictechSettings.getInstance(app).setCellularCheckinEnabled(true);
        push("EMMAcpLockEnable", "LockMessage", "Tap Accept to use mobile data", "LockImageUrl", "", "LockInformationUrl", "");
        await(() -> BrictechAcpLock.getInstance(app).ismLockTriggered());
        BricTechLocked screen = Robolectric.buildActivity(BricTechLocked.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btnUnlock).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
        assertEquals(0, dpm().getLockTaskPackages(admin).length);
    }

    @Test
    public void remoteLockTakesPriorityOverTheWelcomeMessage() {
        push("EMMWelcomeLockEnable", "LockMessage", "Welcome", "LockImageUrl", "");
        push("EMMRemoteLockEnable", "LockMessage", "Locked", "LockPin", "4321", "LockImageUrl", "");
        // With both locks pushed, the remote lock is the one reported as triggered.
        assertTrue(BrictechLockService.getInstance(app).getTriggeredLock() instanceof BrictechRemoteLock);
        push("EMMRemoteLockDisable");
        // Once the remote lock is disabled, the welcome lock is triggered again.
        assertTrue(BrictechLockService.getInstance(app).getTriggeredLock() instanceof BrictechWelcomeLock);
    }

    @Test
    public void kioskLockAllowsTheKioskAppOnTheLockScreen() {
        push("EMMKioskLockEnable", "LockKioskPackageName", "com.example.kiosk", "LockKioskExtras", "", "LockPin", "1", "LockImageUrl", "");
        assertTrue(BrictechKioskLock.getInstance(app).ismLockTriggered());
        // The kiosk package joins the dialer and this app, followed by a fourth fixed package.
        assertArrayEquals(new String[]{"com.google.android.dialer", "com.obrovan.senncodpc", "com.example.kiosk", "com.android.chrome"},
                dpm().getLockTaskPackages(admin));
    }

    @Test
    public void geofenceLockLocksOutsideTheFenceAndUnlocksBackInside() {
        // A fence of 100 m around the given centre, with one ping allowed outside and locking on
        // the device's own location.
        push("EMMGeoFenceLockEnable", "Latitude", "52.5200", "Longitude", "13.4050", "GeoFenceRadius", "100",
                "PingsOutsideGeofence", "1", "LockOnDeviceGeo", "true", "LockPin", "1", "LockImageUrl", "");
        assertTrue(BrictechGeoFenceLock.getInstance(app).ismLockEnabled());

        // 0.01 degrees of latitude north of the centre is about 1.1 km, far outside the 100 m
        // radius; this first fix has accuracy 0.
        fix(52.5300, 13.4050, 0);
        fix(52.5300, 13.4050, 10);
        // Two fixes outside the fence still leave no active lock.
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
        fix(52.5300, 13.4050, 10);
        // The third fix outside the fence makes the geofence lock the active one.
        assertTrue(BrictechLockService.getInstance(app).getFirstActiveLock() instanceof BrictechGeoFenceLock);

        // 0.0001 degrees from the centre, about 11 m, lies inside the fence; this one fix unlocks
        // and ends lock task.
        fix(52.5201, 13.4050, 10);
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
        assertEquals(0, dpm().getLockTaskPackages(admin).length);
    }

    /**
     * Feeds a GPS fix straight to the admin service's location listener and runs the work it posts
     * to the main looper.
     */
    private void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        adminService.get().onLocationChanged(location);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bubbleMakerLocksWhenTheDeviceLeavesTheStoreAndUnlocksBackInside() {
        // Puts the device on battery (plugged 0) before the bubble maker is enabled.
        Servers.setBattery(0, 80);
        // Store, exit and back-room beacon identifiers and their signal thresholds in dBm; the
        // scan results below use device names that begin with these identifiers.
        push("EMMBubbleMakerLockEnable", "StoreBubbleMakerIdentifier", "ISBM2", "ExitBubbleMakerIdentifier", "EBM2",
                "BackroomBubbleMakerIdentifier", "BRM2", "StoreBmProximityClose", "-60", "StoreBmProximityFar", "-80",
                "ExitBmProximityClose", "-40", "ExitBmRelativeThreshold", "10", "ExitBmRelativeThresholdHigh", "20",
                "ExitBmRelativeThresholdLow", "-5", "StoreBmNonActiveThreshold", "10000", "OutOfStoreDeltaThreshold", "60000",
                "StoreBmLongTimeout", "60000", "StoreBmShortTimeout", "30000", "ResetLockPauseDelay", "0",
                "BackroomBmProximityClose", "-30", "LockPin", "1", "LockImageUrl", "");
        assertTrue(BrictechBubbleMakerLock.getInstance(app).ismLockEnabled());

        BluetoothLeScanner scanner = scanOnMotion();
        // Store at -50 is stronger than its close threshold of -60, and exit at -90 is weak; the
        // 4.2 s real-time wait follows this reading.
        beacons(scanner, -50, -90);
        waitMillis(4200);
        // Store at -70 lies between close (-60) and far (-80) while exit rises to -55, and no lock
        // is active yet.
        beacons(scanner, -70, -55);
        assertNull(BrictechLockService.getInstance(app).getFirstActiveLock());
        // Store at -85 is beyond the far threshold of -80, with exit still at -55; the lock
        // follows in the background, leaving two lock-task packages.
        beacons(scanner, -85, -55);
        await(() -> dpm().getLockTaskPackages(admin).length == 2);
        assertTrue(BrictechLockService.getInstance(app).getFirstActiveLock() instanceof BrictechBubbleMakerLock);

        // A strong store signal and a weak exit signal again end lock task.
        beacons(scanner, -50, -90);
        await(() -> dpm().getLockTaskPackages(admin).length == 0);
        // Disabled so that the test leaves no bubble-maker lock enabled.
        push("EMMBubbleMakerLockDisable");
    }

    @Test
    public void bubbleMakerWithoutAnExitBeaconTellsTheBackroom() {
        Servers.setBattery(0, 80);
        // The exit identifier is empty, and only a store beacon and a back-room beacon are
        // reported.
        push("EMMBubbleMakerLockEnable", "StoreBubbleMakerIdentifier", "ISBM2", "ExitBubbleMakerIdentifier", "",
                "BackroomBubbleMakerIdentifier", "BRM2", "StoreBmProximityClose", "-40", "StoreBmProximityFar", "-80",
                "StoreBmNonActiveThreshold", "10000", "BackroomBmProximityClose", "-30", "LockPin", "1", "LockImageUrl", "");
        BluetoothLeScanner scanner = scanOnMotion();
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("AA:BB:CC:00:00:01", "ISBM2-01", -50));
            // Back room at -20 is stronger than its close threshold of -30, while store at -50
            // lies between its close (-40) and far (-80) thresholds.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("AA:BB:CC:00:00:03", "BRM2-01", -20));
        }
        // The back-room status is set in the background, so the test waits for it.
        await(() -> BrictechSettings.getInstance(app).isDeviceStatusBackroom());
        push("EMMBubbleMakerLockDisable");
    }

    /** Moves the phone, which starts the bubble maker's scan, and returns the scanner. */
    private BluetoothLeScanner scanOnMotion() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // An accelerometer reading of 15 on one axis, sent to every listener; the sensor exists
        // because newDevice added it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 15f}).build());
        ShadowLooper.idleMainLooper();
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // The scan starts after the motion is handled, so the test waits for the first registered
        // callback.
        await(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        return scanner;
    }

    /**
     * Real time passes while await pumps the main looper; a wait longer than await's 15-second
     * limit fails.
     */
    private static void waitMillis(long millis) {
        long until = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > until);
    }

    /** Reports the store and exit beacons at these strengths, then lets the 200 ms checks see them. */
    private static void beacons(BluetoothLeScanner scanner, int store, int exit) {
        // Every registered callback receives both results, the store beacon first.
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("AA:BB:CC:00:00:01", "ISBM2-01", store));
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("AA:BB:CC:00:00:02", "EBM2-01", exit));
        }
        // 600 ms spans three of those check periods.
        waitMillis(600);
    }

    /**
     * Builds a scan record holding a single advertising structure, a complete local name: a length
     * byte that counts the type byte plus the name, type 0x09, then the ASCII name. For ISBM2-01
     * (8 bytes) the array is 10 bytes long and the length byte is 9.
     */
    private static ScanResult advertisement(String address, String name, int rssi) {
        byte[] nameBytes = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] data = new byte[nameBytes.length + 2];
        data[0] = (byte) (nameBytes.length + 1);
        data[1] = 0x09;
        System.arraycopy(nameBytes, 0, data, 2, nameBytes.length);
        // parseFromBytes is hidden from apps, hence the reflective call.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, data));
        // The timestamp is in nanoseconds, as System.nanoTime gives.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), record, rssi, System.nanoTime());
    }
}
