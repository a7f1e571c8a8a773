package com.obrovan.senncodpc.provisioning.services;

import static com.obrovan.senncodpc.Servers.await;
import static com.obrovan.senncodpc.Servers.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PersistableBundle;

import com.obrovan.senncodpc.DevicePolicyRecorder;
import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.brictech.model.BrictechGeoFenceLock;
import com.obrovan.senncodpc.brictech.model.BrictechKioskLock;
import com.obrovan.senncodpc.brictech.model.BrictechPowerLossLock;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.service.BrictechLockService;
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

    private static final String DEVICE = "/api/v1/java17/android/enterprises/1/devices/" + Servers.IMEI;

    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Application app;
    private ComponentName admin;
    private Servers servers;
    private ServiceController<DPCAdminService> adminService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        admin = Servers.newDevice();
        BrictechSettings settings = BrictechSettings.getInstance(app);
        settings.setmBrictechEnabled(true);
        settings.setEnterpriseId("1");
        settings.setDeviceId(Servers.IMEI);
        settings.saveBrictechSettings();
        routes.put("POST " + DEVICE + "/", r -> json("{}"));
        routes.put("PUT /brictech/devices", r -> json("{\"AccountID\":\"ACC-100\",\"StoreID\":\"STORE-7\",\"DeviceGuid\":\"g-1\","
                + "\"SecurityToken\":\"c3Rva2Vu\",\"AwsLoggingEnabled\":\"true\",\"StoreLatitude\":52.52,\"StoreLongitude\":13.405,"
                + "\"StoreGeoFenceSize\":150,\"WifiSettings\":[{\"SSID\":\"store-wifi\",\"SecurityType\":\"WPA\",\"Password\":\"pw\"}]}"));
        servers = new Servers(routes);
        adminService = Robolectric.buildService(DPCAdminService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        adminService.destroy();
        servers.shutdown();
    }

    @Test
    public void heartbeatJobReportsTheDeviceAndStoresTheReply() {
        BrictechKioskLock.getInstance(app).setmLockActive(true);
        runJob(Robolectric.buildService(SyncBrictechJob.class).create().get());
        await(() -> servers.find("PUT /brictech/devices") != null);
        RecordedRequest report = servers.find("PUT /brictech/devices");
        assertEquals("local-brictech-key", report.getHeader("x-api-key"));
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("\"DeviceID\":\"" + Servers.IMEI + "\""));
        assertTrue(body, body.contains("{\"LockType\":\"KioskLock\",\"Active\":true"));
        assertTrue(body, body.contains("{\"LockType\":\"WelcomeLock\",\"Active\":false"));
        assertNotNull(servers.find("POST " + DEVICE + "/remotelock/update"));

        await(() -> "g-1".equals(BrictechSettings.getInstance(app).getDeviceGuid()));
        BrictechSettings settings = BrictechSettings.getInstance(app);
        assertEquals("ACC-100", settings.getAccountId());
        assertEquals("STORE-7", settings.getStoreId());
        assertEquals("c3Rva2Vu", settings.getSecurityToken());
        assertTrue(settings.isAwsLoggingEnabled());
        assertTrue(settings.getObrovanWifiSettings().contains("store-wifi"));
        assertEquals(52.52, BrictechGeoFenceLock.getInstance(app).getmlatitude(), 0.0001);
    }

    @Test
    public void lockJobSendsTheLockStates() {
        runJob(Robolectric.buildService(SyncBrictechLocksJob.class).create().get());
        await(() -> servers.find("POST " + DEVICE + "/geofencelock/update") != null
                && servers.find("POST " + DEVICE + "/powerlosslock/update") != null
                && servers.find("POST " + DEVICE + "/bubblemakerlock/update") != null);
    }

    @Test
    public void rebootJobRebootsOnlyInsideItsWindow() {
        BrictechSettings settings = BrictechSettings.getInstance(app);
        settings.setRebootEnabled(true);
        settings.setRebootSystemUptime(1);
        settings.setRebootTimeBeginning(0);
        settings.setRebootTimeEnding(24);
        int reboots = DevicePolicyRecorder.reboots;

        runJob(Robolectric.buildService(SyncRebootJob.class).create().get());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("uptime below its threshold", reboots, DevicePolicyRecorder.reboots);

        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        runJob(Robolectric.buildService(SyncRebootJob.class).create().get());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(reboots + 1, DevicePolicyRecorder.reboots);
    }

    @Test
    public void powerLossLockLocksAfterItsDelayAndUnlocksOnPower() {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("mlockDelay", 1);
        extras.putString("mUnlockPin", "1234");
        extras.putString("mImageURL", "");
        BrictechLockService.getInstance(app).EnablePowerLossLock(extras);

        unplug(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> app.getSystemService(DevicePolicyManager.class).getLockTaskPackages(admin).length == 2);
        assertTrue(BrictechPowerLossLock.getInstance(app).ismLockActive());

        unplug(false);
        await(() -> !BrictechPowerLossLock.getInstance(app).ismLockActive());
        assertEquals(0, app.getSystemService(DevicePolicyManager.class).getLockTaskPackages(admin).length);
    }

    /** Runs a job as the scheduler does and waits until it has sent its event. */
    private static void runJob(JobService job) {
        job.onStartJob(null);
        await(() -> shadowOf(job).getIsJobFinished());
    }

    private void unplug(boolean unplugged) {
        Servers.setBattery(unplugged ? 0 : BatteryManager.BATTERY_PLUGGED_AC, 80);
        app.sendBroadcast(new Intent(unplugged ? Intent.ACTION_POWER_DISCONNECTED : Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mpcCheckinIsStoredAndTheDeviceDetailsGoToTheMpcApp() {
        app.sendBroadcast(new Intent("com.obrovan.senncodpc.brictech.receiver.MPC_GET_DEVICE_DATA").putExtra("mpcRunning", true));
        ShadowLooper.idleMainLooper();
        assertTrue(BrictechSettings.getInstance(app).isMpcActivated());
        assertTrue(BrictechSettings.getInstance(app).getMpcCheckinTimestamp() > 0);
        Intent details = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.learn_more_imei".equals(sent.getAction())) {
                details = sent;
            }
        }
        assertNotNull(details);
        assertEquals("com.daisy", details.getComponent().getPackageName());
        assertEquals(Servers.IMEI, details.getStringExtra("devicedata"));
        assertTrue(details.getStringExtra("devicejsondata").contains(Servers.IMEI));
    }

    @Test
    public void outgoingCallsAreBlockedWhileLockedSaveEmergencyAndTheLockContact() {
        assertEquals("555-0199", dial("555-0199"));
        PersistableBundle extras = new PersistableBundle();
        extras.putString("mUnlockPin", "1234");
        extras.putString("mContactPhoneText", "(555) 010-0100");
        extras.putString("mImageURL", "");
        BrictechLockService.getInstance(app).EnableRemoteLock(extras);

        assertNull(dial("5550199"));
        assertEquals("911", dial("911"));
        assertEquals("5550100100", dial("5550100100"));
    }

    private String dial(String number) {
        AtomicReference<String> placed = new AtomicReference<>();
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
}
