/*
 * Robolectric tests that run the app's policy sync, compliance check and private-app install
 * handling against a mock HTTP server that Servers builds from the routes map. Each test changes
 * the policy JSON string or the DPC download status, then starts a sync. The route lambdas read
 * those fields only when a request arrives, so a change made after setUp still reaches the server.
 * Results are read back through Robolectric shadows of the system services and from the policy row
 * in AppDb. setUp creates DPCAdminService after the server, and tearDown destroys that service
 * before shutting the server down.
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
import android.app.Application;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.UserManager;


import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.applications.service.InstallationCompleteService;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;
import com.obrovan.senncodpc.policies.ui.ForceGPSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * Maps "METHOD path" strings to response builders; each lambda runs per request, so it sees
     * policy and dpcDownloadStatus as they are at that moment.
     */
    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Application app;
    private ComponentName admin;
    private Servers servers;
    private ServiceController<DPCAdminService> adminService;
    /**
     * Policy JSON placed raw inside the device response, so it must stay valid JSON; tests replace
     * it before runSyncJob to change what the sync fetches.
     */
    private String policy;
    /**
     * Status for the DPC download route: 200 unless a test sets 401 to refuse the download.
     */
    private int dpcDownloadStatus = 200;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        admin = Servers.newDevice();
        Servers.enrolled();
        // Default policy: version 3 with the camera disabled.
        policy = policy(3, true);
        routes.put("GET " + Servers.DEVICE, r -> json("{\"device\":{\"deviceId\":\"d\",\"firebaseToken\":\"t\",\"policy\":" + policy + "}}"));
        // Application downloads answer with a fixed four-byte body.
        routes.put("GET /api/v1/java17/android/enterprises/1/applications/", r -> new MockResponse().setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4})));
        routes.put("PUT /brictech/devices", r -> json("{}"));
        // The same route serves both the refused and the accepted download in
        // dpcUpdateIsDownloadedAndRefusedDownloadsAreCounted, because the status is read on each
        // request.
        routes.put("GET /api/v1/java17/android/dpc/download", r -> new MockResponse().setResponseCode(dpcDownloadStatus)
                .setBody(new Buffer().write(new byte[]{'P', 'K', 3, 4})));
        servers = new Servers(routes);
        adminService = Robolectric.buildService(DPCAdminService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        // Teardown runs in the reverse order of setUp.
        adminService.destroy();
        servers.shutdown();
    }

    /**
     * Only version and cameraDisabled vary. Other tests splice extra fields in by replacing the
     * "brictechLockEnabled" key, so that key must stay in this string; emmCheckinFrequency 45 is
     * the interval syncJobAppliesAndSavesANewPolicy checks.
     */
    private static String policy(int version, boolean cameraDisabled) {
        return "{\"name\":\"Retail floor\",\"version\":" + version + ",\"enterpriseId\":1,\"defaultPermissionPolicy\":\"DENY\","
                + "\"securityChallenge\":\"NUMERIC\",\"cameraDisabled\":" + cameraDisabled + ",\"debuggingDisabled\":true,"
                + "\"screenCaptureDisabled\":true,\"brictechLockEnabled\":true,\"emmCheckinFrequency\":45,\"awsCheckinFrequency\":60}";
    }

    private DevicePolicyManager dpm() {
        return app.getSystemService(DevicePolicyManager.class);
    }

    /**
     * Opens a new database handle on each call and closes it in finally, so polling through await
     * leaves no handles open; the tests treat null as no policy saved yet.
     */
    private PolicyEntity storedPolicy() {
        AppDb db = Servers.database();
        try {
            return db.policyDao().getActivePolicySync();
        } finally {
            db.close();
        }
    }

    /**
     * Calls onStartJob directly with null job parameters; callers then poll with await instead of
     * assuming the sync has finished when this returns.
     */
    private void runSyncJob() {
        Robolectric.buildService(SyncPolicyJob.class).create().get().onStartJob(null);
    }

    @Test
    public void syncJobAppliesAndSavesANewPolicy() {
        // Start with the camera enabled so the later assertion shows that the sync disabled it.
        dpm().setCameraDisabled(admin, false);
        runSyncJob();
        await(() -> storedPolicy() != null);
        assertEquals(3, storedPolicy().version);
        assertEquals("Retail floor", storedPolicy().name);
        assertTrue(dpm().getCameraDisabled(admin));
        // The policy's DENY must map to PERMISSION_POLICY_AUTO_DENY, and NUMERIC to
        // PASSWORD_QUALITY_NUMERIC on the next line.
        assertEquals(DevicePolicyManager.PERMISSION_POLICY_AUTO_DENY, dpm().getPermissionPolicy(admin));
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, dpm().getPasswordQuality(admin));
        assertTrue(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_DEBUGGING_FEATURES));
        // The policy names no factory-reset restriction, so none may be set.
        assertFalse(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_FACTORY_RESET));
        assertEquals(45, BrictechSettings.getInstance(app).getEmmCheckinFrequency());
        await(() -> app.getSystemService(JobScheduler.class).getPendingJob(1440701) != null);
        long period = app.getSystemService(JobScheduler.class).getPendingJob(1440701).getIntervalMillis();
        // With emmCheckinFrequency 45 the job period must lie in [45, 90) minutes: 2,700,000 ms
        // passes, 5,400,000 ms fails.
        assertTrue(period >= TimeUnit.MINUTES.toMillis(45) && period < TimeUnit.MINUTES.toMillis(90));
    }

    @Test
    public void sameVersionIsNotAppliedAgainAndSyncsAreThrottled() {
        runSyncJob();
        await(() -> storedPolicy() != null);
        // Same version 3 but with the camera enabled; if the sync applied it, the camera would
        // become enabled.
        policy = policy(3, false);

        // Clear the recorded requests so the next find sees only the throttled attempt.
        servers.requests.clear();
        runSyncJob();
        ShadowLooper.idleMainLooper();
        // A sync right after the previous one sends no device request.
        assertNull(servers.find("GET " + Servers.DEVICE));

        // Move the last sync 16 minutes into the past; the next sync then runs, so the throttle
        // window must be shorter than 16 minutes.
        BrictechSettings.getInstance(app).setLastSyncCheckinTimestamp(System.currentTimeMillis() - 16 * 60 * 1000);
        runSyncJob();
        await(() -> servers.find("GET " + Servers.DEVICE) != null);
        ShadowLooper.idleMainLooper();
        // The device request is made, but version 3 equals the stored version, so cameraDisabled
        // stays true.
        assertTrue(dpm().getCameraDisabled(admin));
    }

    @Test
    public void insufficientPasswordSuspendsAppsUntilFixed() throws PackageManager.NameNotFoundException {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).installPackage(browser);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.browser"),
                launcherInfo("com.example.browser"));

        // An insufficient password must suspend the launchable browser and post exactly one
        // notification.
        shadowOf(dpm()).setActivePasswordSufficient(false);
        adminService.get().mPoliciesRepository.ensureCompliance();
        assertTrue(dpm().isPackageSuspended(admin, "com.example.browser"));
        assertEquals(1, app.getSystemService(NotificationManager.class).getActiveNotifications().length);

        shadowOf(dpm()).setActivePasswordSufficient(true);
        // The password-changed broadcast triggers the re-check; idling the main looper lets the
        // queued work finish before the assertions.
        new DPCAdminReceiver().onReceive(app, new Intent("android.app.action.ACTION_PASSWORD_CHANGED"));
        ShadowLooper.idleMainLooper();
        assertFalse(dpm().isPackageSuspended(admin, "com.example.browser"));
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    @Test
    public void forcedGpsOpensTheLocationPromptWhileGpsIsOff() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Inserts forceGpsEnabled ahead of brictechLockEnabled while the shadowed GPS provider is
        // off.
        policy = policy.replace("\"brictechLockEnabled\"", "\"forceGpsEnabled\":true,\"brictechLockEnabled\"");
        runSyncJob();
        await(() -> storedPolicy() != null);
        assertTrue(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_CONFIG_LOCATION));
        // The sync must have started ForceGPSActivity as the next activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ForceGPSActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void privateAppsAreDownloadedAndTheirActionsWaitForTheLastInstall() {
        Servers.dangerous(Manifest.permission.CAMERA);
        // The scanner gets id 6, no install actions and DENY, because replace changes its only
        // "ALLOW".
        String scanner = privateApp(6, "com.example.scanner").replace("ALLOW", "DENY");
        policy = policy.replace("\"brictechLockEnabled\"", "\"privateApplicationPolicies\":["
                + privateApp(5, "com.example.kiosk") + "," + scanner + "],\"brictechLockEnabled\"");
        runSyncJob();
        // Wait for the last private app's download; the kiosk's download (id 5) must have been
        // requested by then.
        await(() -> servers.find("GET /api/v1/java17/android/enterprises/1/applications/6/download") != null);
        assertNotNull(servers.find("GET /api/v1/java17/android/enterprises/1/applications/5/download"));

        installed("com.example.kiosk");
        installed("com.example.scanner");
        Robolectric.buildIntentService(InstallationCompleteService.class,
                new Intent().putExtra("app_data", privateApp(5, "com.example.kiosk"))).create().handleIntent();
        // Reporting only the kiosk install must not run its action yet, because the scanner
        // install is still outstanding.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.example.kiosk"));

        // The host reports the requested CAMERA as granted; the scanner's policy denies it all the same.
        Robolectric.buildIntentService(InstallationCompleteService.class, new Intent().putExtra("app_data", scanner)).create().handleIntent();
        // After the last report, CAMERA is denied for the scanner and the kiosk's START action is
        // finally launched.
        assertEquals(DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED, dpm().getPermissionGrantState(admin, "com.example.scanner", Manifest.permission.CAMERA));
        Intent action = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.kiosk.START", action.getAction());
    }

    @Test
    public void installedRetailDemoAppGetsItsDelegatedScopes() {
        installed("com.google.android.retaildemo");
        policy = policy.replace("\"brictechLockEnabled\"", "\"privateApplicationPolicies\":["
                + privateApp(7, "com.google.android.retaildemo") + "],\"brictechLockEnabled\"");
        runSyncJob();
        // Passes only once the permission-grant delegation shows up for the retail demo package.
        await(() -> dpm().getDelegatedScopes(admin, "com.google.android.retaildemo").contains(DevicePolicyManager.DELEGATION_PERMISSION_GRANT));
    }

    @Test
    public void dpcUpdateIsDownloadedAndRefusedDownloadsAreCounted() throws InterruptedException {
        // With a 401, the background sync must mark the DPC download unauthorized.
        dpcDownloadStatus = 401;
        syncDpcApplicationInTheBackground();
        assertTrue(BrictechSettings.getInstance(app).isDpcDownloadUnauthorized());
        // The refused attempt leaves exactly 3 recorded requests.
        assertEquals(3, servers.requests.size());

        servers.requests.clear();
        dpcDownloadStatus = 200;
        syncDpcApplicationInTheBackground();
        // With a 200, a single request is enough.
        assertEquals(1, servers.requests.size());

        // The installer has reported the DPC's own install to the service that handles the private apps'.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals(InstallationCompleteService.class.getName(), report.getComponent().getClassName());
        Robolectric.buildIntentService(InstallationCompleteService.class, report).create().handleIntent();
        // Handling the report empties both the device-protected "pending_installs" store and the
        // ordinary "pending_install_actions" store.
        assertTrue(app.createDeviceProtectedStorageContext().getSharedPreferences("pending_installs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("pending_install_actions", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * Runs syncDpcApplication on its own thread, off the main looper, and joins it, so the work
     * has finished when this returns.
     */
    private void syncDpcApplicationInTheBackground() throws InterruptedException {
        Thread update = new Thread(adminService.get().mPrivateAppRepository::syncDpcApplication);
        update.start();
        update.join();
    }

    /**
     * Only id 5 carries an install action, which starts com.example.kiosk.Main as an activity;
     * other ids get an empty list. privateApplicationVersion 1 matches the version code set in
     * installed.
     */
    private static String privateApp(int id, String packageName) {
        return "{\"privateAppId\":" + id + ",\"privateApplicationId\":\"" + packageName + "\",\"forceInstall\":true,"
                + "\"permissionPolicy\":\"ALLOW\",\"privateApplicationVersion\":1,\"privateApplicationInstallActions\":"
                + (id == 5 ? "[{\"action\":\"com.example.kiosk.START\",\"startupType\":\"activity\",\"packageName\":\"com.example.kiosk\","
                + "\"className\":\"com.example.kiosk.Main\",\"flags\":268435456}]" : "[]") + "}";
    }

    /**
     * Registers a package that requests CAMERA at version code 1, the version privateApp declares.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        info.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Launcher entry whose activity is named packageName + ".Main".
     */
    private static android.content.pm.ResolveInfo launcherInfo(String packageName) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }
}
