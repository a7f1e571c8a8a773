/*
 * Exercises the retail features behind BrictechSettings against a mock server: the heartbeat,
 * lock-state, reboot, network and beacon-scan jobs, the power-loss and remote locks, the check-in
 * broadcast, demo-data clearing and SRM activation. setUp marks the device enrolled, answers POSTs
 * to the device path with empty JSON and the heartbeat PUT with store settings, then creates
 * DPCAdminService for every test. Jobs start through runJob, which calls onStartJob directly and
 * waits for jobFinished, and broadcasts are delivered by idling the main looper. Results are read
 * from shadows, the server's recorded requests and the static counters in DevicePolicyRecorder.
 */
package com.obrovan.senncodpc.provisioning.services;

import static com.obrovan.senncodpc.Servers.await;
import static com.obrovan.senncodpc.Servers.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.net.wifi.WifiManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.DevicePolicyRecorder;
import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechKioskLock;
import com.obrovan.senncodpc.brictech.model.BrictechPowerLossLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerB3InventoryScanJob;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.SamsungSrmActivationActivity;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BrictechTest {

    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Application app;
    private ComponentName admin;
    private Servers servers;
    private ServiceController<DPCAdminService> adminService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        admin = Servers.newDevice();
        Servers.enrolled();
        routes.put("POST " + Servers.DEVICE + "/", r -> json("{}"));
        // The heartbeat reply carries what the heartbeat test reads back: account, store and
        // device ids, a security token, a logging flag, the store's coordinates and geofence size,
        // and one Wi-Fi network.
        routes.put("PUT /brictech/devices", r -> json("{\"AccountID\":\"ACC-100\",\"StoreID\":\"STORE-7\",\"DeviceGuid\":\"g-1\","
                + "\"SecurityToken\":\"c3Rva2Vu\",\"AwsLoggingEnabled\":\"true\",\"StoreLatitude\":52.52,\"StoreLongitude\":13.405,"
                + "\"StoreGeoFenceSize\":150,\"WifiSettings\":[{\"SSID\":\"store-wifi\",\"SecurityType\":\"WPA\",\"Password\":\"pw\"}]}"));
        servers = new Servers(routes);
        // Created before any job or broadcast in each test and destroyed in tearDown.
        adminService = Robolectric.buildService(DPCAdminService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        adminService.destroy();
        servers.shutdown();
    }

    @Test
    public void heartbeatJobReportsTheDeviceAndStoresTheReply() {
        // With the kiosk lock set active on its singleton before the job runs, the report must
        // list it as active, while the untouched welcome lock appears inactive.
        BrictechKioskLock.getInstance(app).setmLockActive(true);
        runJob(Robolectric.buildService(SyncBrictechJob.class).create().get());
        await(() -> servers.find("PUT /brictech/devices") != null);
        RecordedRequest report = servers.find("PUT /brictech/devices");
        assertEquals("local-brictech-key", report.getHeader("x-api-key"));
        String body = report.getBody().readUtf8();
        // The body is matched as raw text, so field order and spacing in the JSON matter: "Active"
        // must follow "LockType" directly with no space.
        assertTrue(body, body.contains("\"DeviceID\":\"" + Servers.IMEI + "\""));
        assertTrue(body, body.contains("{\"LockType\":\"KioskLock\",\"Active\":true"));
        assertTrue(body, body.contains("{\"LockType\":\"WelcomeLock\",\"Active\":false"));
        // The heartbeat also posts the remote-lock state to the device endpoint.
        assertNotNull(servers.find("POST " + Servers.DEVICE + "/remotelock/update"));

        // The reply is stored asynchronously, so the test waits for the device GUID before reading
        // the other fields.
        await(() -> "g-1".equals(BrictechSettings.getInstance(app).getDeviceGuid()));
        BrictechSettings settings = BrictechSettings.getInstance(app);
        assertEquals("ACC-100", settings.getAccountId());
        assertEquals("STORE-7", settings.getStoreId());
        assertEquals("c3Rva2Vu", settings.getSecurityToken());
        assertTrue(settings.isAwsLoggingEnabled());
        assertTrue(settings.getObrovanWifiSettings().contains("store-wifi"));
        // The store latitude from the reply reaches the geofence lock as well as the settings.
        assertEquals(52.52, BrictechGeoFenceLock.getInstance(app).getmlatitude(), 0.0001);

        // The settings are read again from storage, as in a new process.
        ReflectionHelpers.setStaticField(BrictechSettings.class, "mInstance", null);
        // With the cached singleton gone, getInstance has to load again and still find the GUID,
        // which shows the reply was persisted.
        assertEquals("g-1", BrictechSettings.getInstance(app).getDeviceGuid());
    }

    @Test
    public void lockJobSendsTheLockStates() {
        // await returns only once all three lock endpoints have received an update.
        runJob(Robolectric.buildService(SyncBrictechLocksJob.class).create().get());
        await(() -> servers.find("POST " + Servers.DEVICE + "/geofencelock/update") != null
                && servers.find("POST " + Servers.DEVICE + "/powerlosslock/update") != null
                && servers.find("POST " + Servers.DEVICE + "/bubblemakerlock/update") != null);
    }

    @Test
    public void rebootJobRebootsOnlyInsideItsWindow() {
        BrictechSettings settings = BrictechSettings.getInstance(app);
        // Reboots are on, with an uptime threshold of 1 and a window from 0 to 24; between the two
        // runs only the time since boot changes, so the first run's refusal comes from the
        // threshold.
        settings.setRebootEnabled(true);
        settings.setRebootSystemUptime(1);
        settings.setRebootTimeBeginning(0);
        settings.setRebootTimeEnding(24);
        // The reboot counter is static and may already be non-zero, so the test counts from this
        // baseline.
        int reboots = DevicePolicyRecorder.reboots;

        runJob(Robolectric.buildService(SyncRebootJob.class).create().get());
        // Idling 4 s on the main looper lets delayed work posted by the job run before counting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("uptime below its threshold", reboots, DevicePolicyRecorder.reboots);

        // Time asleep counts as time since boot.
        ShadowSystemClock.simulateDeepSleep(Duration.ofHours(3));
        // After three hours asleep the uptime passes the threshold, and this run must add exactly
        // one reboot.
        runJob(Robolectric.buildService(SyncRebootJob.class).create().get());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(reboots + 1, DevicePolicyRecorder.reboots);
    }

    @Test
    public void powerLossLockLocksAfterItsDelayAndUnlocksOnPower() {
        PersistableBundle extras = new PersistableBundle();
        // A lock delay of 1, with the looper idled 2 s after unplugging, so the delay has passed
        // before the lock is checked.
        extras.putInt("mlockDelay", 1);
        extras.putString("mUnlockPin", "1234");
        extras.putString("mImageURL", "");
        BrictechLockService.getInstance(app).EnablePowerLossLock(extras);

        unplug(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Locking puts two packages on the lock-task list; unlocking must empty it.
        await(() -> app.getSystemService(DevicePolicyManager.class).getLockTaskPackages(admin).length == 2);
        assertTrue(BrictechPowerLossLock.getInstance(app).ismLockActive());

        unplug(false);
        // Plugging in again unlocks with no PIN entered.
        await(() -> !BrictechPowerLossLock.getInstance(app).ismLockActive());
        assertEquals(0, app.getSystemService(DevicePolicyManager.class).getLockTaskPackages(admin).length);
    }

    /** Runs a job as the scheduler does and waits until it has sent its event. */
    private static void runJob(JobService job) {
        // onStartJob gets null parameters because no JobScheduler is involved.
        job.onStartJob(null);
        // getIsJobFinished turns true once the job calls jobFinished.
        await(() -> shadowOf(job).getIsJobFinished());
    }

    private void unplug(boolean unplugged) {
        // A plugged value of 0 is BatteryManager's way of saying no power source; the battery
        // state is set before the power broadcast goes out.
        Servers.setBattery(unplugged ? 0 : BatteryManager.BATTERY_PLUGGED_AC, 80);
        app.sendBroadcast(new Intent(unplugged ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mpcCheckinIsStoredAndTheDeviceDetailsGoToTheMpcApp() {
        // The same check-in is sent twice; only the second, after APP_CHECKIN is granted, may mark
        // the MPC app active.
        Intent checkin = new Intent("com.obrovan.senncodpc.brictech.receiver.MPC_GET_DEVICE_DATA").putExtra("mpcRunning", true);
        // A sender without the check-in permission is not heard.
        app.sendBroadcast(checkin);
        ShadowLooper.idleMainLooper();
        assertFalse(BrictechSettings.getInstance(app).isMpcActivated());

        shadowOf(app).grantPermissions(com.obrovan.senncodpc.Manifest.permission.APP_CHECKIN);
        app.sendBroadcast(checkin);
        ShadowLooper.idleMainLooper();
        assertTrue(BrictechSettings.getInstance(app).isMpcActivated());
        assertTrue(BrictechSettings.getInstance(app).getMpcCheckinTimestamp() > 0);
        Intent details = null;
        // Keeps the last broadcast with the device-details action among all the app has sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.learn_more_imei".equals(sent.getAction())) {
                details = sent;
            }
        }
        assertNotNull(details);
        // The details go explicitly to one package, with the IMEI both as plain text and inside
        // the JSON extra.
        assertEquals("com.daisy", details.getComponent().getPackageName());
        assertEquals(Servers.IMEI, details.getStringExtra("devicedata"));
        assertTrue(details.getStringExtra("devicejsondata").contains(Servers.IMEI));
    }

    @Test
    public void outgoingCallsAreBlockedWhileLockedSaveEmergencyAndTheLockContact() {
        // Before any lock, the number comes back unchanged.
        assertEquals("555-0199", dial("555-0199"));
        PersistableBundle extras = new PersistableBundle();
        extras.putString("mUnlockPin", "1234");
        // The lock contact is stored formatted, yet dialling its bare digits 5550100100 is allowed
        // below, so the comparison ignores punctuation.
        extras.putString("mContactPhoneText", "(555) 010-0100");
        extras.putString("mImageURL", "");
        BrictechLockService.getInstance(app).EnableRemoteLock(extras);

        // While locked, a null result means the app cleared the result data and so blocked the
        // call; 911 passes as an emergency number.
        assertNull(dial("5550199"));
        assertEquals("911", dial("911"));
        assertEquals("5550100100", dial("5550100100"));
    }

    private String dial(String number) {
        AtomicReference<String> placed = new AtomicReference<>();
        // An ordered NEW_OUTGOING_CALL limited to this app's receivers, with the number as initial
        // result data; the final receiver runs last and records the data that remains.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).setPackage(app.getPackageName()), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        placed.set(getResultData());
                    }
                }, null, Activity.RESULT_OK, number, null);
        ShadowLooper.idleMainLooper();
        return placed.get();
    }

    @Test
    public void networkJobConnectsToTheStoreWifi() {
        connectsToTheStoreWifi();
    }

    @Test
    public void networkJobConnectsWithoutThePhoneStatePermission() {
        // The job must still set up the network with READ_PHONE_STATE denied.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        connectsToTheStoreWifi();
    }

    @Test
    public void networkJobConnectsWhileScheduledCellularCheckinsAreOff() {
        // Cellular check-ins are on with a frequency of 0, and the job must still connect.
        BrictechSettings.getInstance(app).setCellularCheckinEnabled(true);
        BrictechSettings.getInstance(app).setCellularCheckinFrequency(0);
        connectsToTheStoreWifi();
    }

    private void connectsToTheStoreWifi() {
        // SSID and password go straight into settings rather than arriving in the heartbeat reply.
        BrictechSettings.getInstance(app).setWifiSsid("store-wifi");
        BrictechSettings.getInstance(app).setWifiSsidPassword("pw-1234");
        runJob(Robolectric.buildService(BrictechNetworkConnectivityJob.class).create().get());
        WifiManager wifi = app.getSystemService(WifiManager.class);
        // WifiConfiguration keeps SSIDs wrapped in double quotes, so the match is against the
        // quoted name.
        await(() -> wifi.getConfiguredNetworks().stream().anyMatch(c -> "\"store-wifi\"".equals(c.SSID)));
    }

    @Test
    public void clearDemoDataClearsTheDemoAppsData() {
        // Contacts resolve to a provider with no rows and the mms authority to one that throws on
        // delete, so clearing meets both an empty store and a refused delete.
        Robolectric.setupContentProvider(EmptyProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(RefusingProvider.class, "mms");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.google.android.apps.messaging");
        BrictechSettings.getInstance(app).setClearDemoDataEnabled(true);
        // The recorder's package list is static, so it is emptied before the cleared packages are
        // counted.
        DevicePolicyRecorder.clearedPackages.clear();
        // Demo-data clearing is enabled and then triggered through the app's local broadcast;
        // idling the looper runs its receiver.
        LocalBroadcast.sendBroadcast(app, "clear_demo_data");
        ShadowLooper.idleMainLooper();
        assertEquals(15, DevicePolicyRecorder.clearedPackages.size());
        assertTrue(DevicePolicyRecorder.clearedPackages.contains("com.android.chrome"));
        // The messages could not be deleted; the default SMS app is given back all the same.
        assertEquals("com.google.android.apps.messaging", DevicePolicyRecorder.defaultSmsApplication);
    }

    @Test
    public void srmActivationStartsWhenTheDemoRunsForAnotherStore() {
        BrictechSettings settings = BrictechSettings.getInstance(app);
        // The stored activation id names store 77 while SrmProvider reports store 12, and that
        // mismatch is what starts activation.
        settings.setDemoStoreActivationId("storeId=77&profile=retail");
        settings.setDemoApplicationActivationString("srm://activate?");
        Robolectric.setupContentProvider(SrmProvider.class, "tmo.retailsamsung.com");
        LocalBroadcast.sendBroadcast(app, "samsung-srm-activation");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SamsungSrmActivationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("srm://activate?storeId=77&profile=retail", started.getStringExtra("activationString"));
    }

    @Test
    public void srmActivationHandsTheActivationStringToTheRetailModeApp() {
        BrictechSettings.getInstance(app).setSamsungSrmActivationPackageName("com.example.retailmode");
        // Gives the retail-mode package's launcher intent a resolution, so the activity can find
        // that app's main activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.retailmode");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.example.retailmode";
        main.activityInfo.name = "com.example.retailmode.Activate";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, main);

        // The activity must forward the activationString extra unchanged to that app and then
        // finish.
        SamsungSrmActivationActivity activity = Robolectric.buildActivity(SamsungSrmActivationActivity.class,
                new Intent().putExtra("activationString", "srm://activate?storeId=77")).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.retailmode", started.getComponent().getPackageName());
        assertEquals("srm://activate?storeId=77", started.getStringExtra("activationString"));
        assertTrue(activity.isFinishing());
    }

    /** A device's contacts provider with no contacts. */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A cursor with the lookup-key column and no rows, whatever the URI or selection.
            return new MatrixCursor(new String[]{ContactsContract.Contacts.LOOKUP_KEY});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes report zero rows removed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A messages provider that refuses deletes, as it does an app that may not delete. */
    public static class RefusingProvider extends EmptyProvider {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Refuses with a SecurityException, as a provider does for a caller not allowed to
            // delete.
            throw new SecurityException("not the default SMS app");
        }
    }

    /** The retail-demo app's settings provider: installed and activated, for store 12. */
    public static class SrmProvider extends EmptyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Rows are name/value pairs, and every query returns these four whatever its
            // arguments.
            MatrixCursor rows = new MatrixCursor(new String[]{"name", "value"});
            rows.addRow(new Object[]{"isSRMInstalled", "true"});
            rows.addRow(new Object[]{"isActivated", "true"});
            rows.addRow(new Object[]{"storeId", "12"});
            rows.addRow(new Object[]{"profile", "retail"});
            return rows;
        }
    }

    @Test
    public void b3InventoryScanReportsTheStoreBeacons() {
        runJob(Robolectric.buildService(BrictechBubbleMakerB3InventoryScanJob.class).create().get());
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // A scan callback must be registered before a result can be fed to it.
        await(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        // The advertising record is built from raw bytes by ScanRecord.parseFromBytes, reached by
        // reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, new byte[]{11, 0x09, 'O', 'B', 'R', 'O', 'V', 'A', 'N', '-', 'S', 'T'}));
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            // Each registered callback gets one result for the device at that address, with an
            // RSSI of -61 and a timestamp of 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:07"), record, -61, 0));
        }
        // The scan reports its beacons some 36 s after it starts.
        await(() -> servers.find("PUT /brictech/devices") != null, 46);
        // The report must hold a non-empty B3Beacons array that names the address fed in above.
        String body = servers.find("PUT /brictech/devices").getBody().readUtf8();
        assertTrue(body, body.contains("\"B3Beacons\":[{"));
        assertTrue(body, body.contains("AA:BB:CC:00:00:07"));
    }
}
