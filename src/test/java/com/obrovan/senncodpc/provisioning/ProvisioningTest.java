/*
 * Drives provisioning end to end under Robolectric: SetupActivity asking the system to provision,
 * DPCAdminReceiver applying policies when provisioning completes, PolicyComplianceActivity either
 * enrolling silently or falling back to MainActivity with the admin extras, and the admin receiver
 * and service reacting to boot and to location fixes. Each test gets a fresh admin component from
 * Servers.newDevice() and a mock HTTP server whose replies come from the routes map. Enrolment
 * results are read back from the app's database, and background work is checked through pending
 * JobScheduler jobs.
 */
package com.obrovan.senncodpc.provisioning;

import static com.obrovan.senncodpc.Servers.await;
import static com.obrovan.senncodpc.Servers.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.job.JobScheduler;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.PersistableBundle;
import android.os.UserManager;
import android.util.Base64;


import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService;
import com.obrovan.senncodpc.provisioning.ui.PolicyComplianceActivity;
import com.obrovan.senncodpc.provisioning.ui.SetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {

    /**
     * Replies keyed by "METHOD path"; the same map object goes to Servers in setUp, and a test may
     * put a route into it afterwards, as the gateway-error test does.
     */
    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Application app;
    private ComponentName admin;
    private Servers servers;
    private ServiceController<DPCAdminService> adminService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        admin = Servers.newDevice();
        // Token first, then enrolment under enterprise 7 as a POST, the device lookup as a GET,
        // and the enterprise list, which names only id 7; the unknown-enterprise test needs 9 to
        // be absent from it.
        routes.put("POST /oauth/token", r -> json("{\"access_token\":\"a1\",\"token_type\":\"bearer\",\"refresh_token\":\"r1\",\"expires_in\":3600}"));
        routes.put("POST /api/v1/java17/android/enterprises/7/devices/", r -> json("{\"authenticationToken\":\"afw-1\",\"device\":{\"deviceId\":\"d\"}}"));
        routes.put("GET /api/v1/java17/android/enterprises/7/devices/", r -> json("{\"device\":{\"deviceId\":\"d\",\"firebaseToken\":\"t\"}}"));
        routes.put("GET /api/v1/java17/android/enterprises", r -> json("[{\"id\":\"7\",\"name\":\"Obrovan Retail\"}]"));
        servers = new Servers(routes);
    }

    @After
    public void tearDown() throws Exception {
        // adminService stays null in tests that never build DPCAdminService, so destroy runs only
        // when one exists.
        if (adminService != null) {
            adminService.destroy();
        }
        servers.shutdown();
    }

    private DevicePolicyManager dpm() {
        return app.getSystemService(DevicePolicyManager.class);
    }

    /**
     * Extras as passed in EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE: silent mode, enterprise 7 and
     * the encoded token; failedSilentEnrolment overrides the enterprise id afterwards.
     */
    private static PersistableBundle adminExtras(String stoken) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("mode", "silent");
        extras.putString("enterprise_id", "7");
        extras.putString("stoken", stoken);
        return extras;
    }

    /**
     * URL-safe Base64 without line wrapping, so the token holds no '+', '/' or newline; callers
     * pass colon-separated text, three fields where enrolment should proceed and two where it
     * should not.
     */
    private static String stoken(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    @Test
    public void setupAsksTheSystemToProvisionAndFinishesWithItsResult() {
        // Gives the provisioning intent an activity to resolve to, since Robolectric's package
        // manager starts out with none for it.
        Intent provision = new Intent(DevicePolicyManager.ACTION_PROVISION_MANAGED_DEVICE);
        ResolveInfo provisioning = new ResolveInfo();
        provisioning.activityInfo = new ActivityInfo();
        provisioning.activityInfo.packageName = "com.android.managedprovisioning";
        provisioning.activityInfo.name = "com.android.managedprovisioning.ProvisioningActivity";
        provisioning.activityInfo.applicationInfo = new ApplicationInfo();
        provisioning.activityInfo.applicationInfo.packageName = "com.android.managedprovisioning";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(provision, provisioning);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // The request SetupActivity made while being set up is taken from the shadow; it must name
        // DPCAdminReceiver as the admin component.
        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_PROVISION_MANAGED_DEVICE, request.intent.getAction());
        assertEquals(new ComponentName(app, DPCAdminReceiver.class),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME));

        // Delivering RESULT_OK through the shadow runs onActivityResult; the activity must pass
        // the same code on as its own result and finish.
        shadowOf(setup).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }

    /** The host reports each permission the app requests as granted; this one reads as not granted yet, as on a new device. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class PhoneStateNotGrantedYet extends ShadowApplicationPackageManager {
        /**
         * Only READ_PHONE_STATE reads as denied; every other name falls through to the stock
         * shadow, so this one grant state is what the receiver has to change.
         */
        @Override
        @Implementation
        protected int checkPermission(String permName, String pkgName) {
            return permName.equals(Manifest.permission.READ_PHONE_STATE) ? PackageManager.PERMISSION_DENIED : super.checkPermission(permName, pkgName);
        }
    }

    @Test
    @Config(shadows = PhoneStateNotGrantedYet.class)
    public void provisioningCompleteSetsTheDeviceUpOnce() {
        Servers.dangerous(Manifest.permission.READ_PHONE_STATE);
        // Completion is expected to grant the phone-state permission, put only this app on the
        // lock-task list, block unknown sources and disable the camera.
        new DPCAdminReceiver().onProfileProvisioningComplete(app, new Intent(android.app.admin.DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE));
        assertEquals(DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED,
                dpm().getPermissionGrantState(admin, app.getPackageName(), Manifest.permission.READ_PHONE_STATE));
        assertArrayEquals(new String[]{app.getPackageName()}, dpm().getLockTaskPackages(admin));
        assertTrue(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES));
        assertTrue(dpm().getCameraDisabled(admin));

        // Clearing one restriction and completing again checks that set-up happens once: a second
        // full run would bring DISALLOW_INSTALL_UNKNOWN_SOURCES back.
        dpm().clearUserRestriction(admin, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
        new DPCAdminReceiver().onProfileProvisioningComplete(app, new Intent(android.app.admin.DeviceAdminReceiver.ACTION_PROFILE_PROVISIONING_COMPLETE));
        assertFalse(app.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES));
    }

    @Test
    public void silentProvisioningEnrolsWithoutAScreen() {
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        Intent compliance = new Intent(DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtras(stoken("x:admin@obrovan.example:changeit")));
        PolicyComplianceActivity activity = Robolectric.buildActivity(PolicyComplianceActivity.class, compliance).setup().get();
        // The screen finishes at once and disables SetupActivity, so that activity can no longer
        // be launched.
        assertTrue(activity.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SetupActivity.class)));

        // Enrolment finishes in the background; await polls until the stored row exists and
        // records consent, each poll opening the database afresh through enrollment().
        await(() -> enrollment() != null && enrollment().userConsent);
        EnrollmentEntity enrollment = enrollment();
        assertEquals("7", enrollment.enterpriseId);
        assertTrue(enrollment.enrollment_complete_shown);
        assertNotNull(servers.find("POST /oauth/token"));
        // Exactly seven pending jobs are expected once enrolment is done, the same count the
        // location test awaits after a stored sign-in.
        await(() -> app.getSystemService(JobScheduler.class).getAllPendingJobs().size() == 7);
    }

    @Test
    public void malformedTokenOpensMainActivityWithTheExtras() {
        Intent compliance = new Intent(DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, adminExtras(stoken("only:two")));
        PolicyComplianceActivity activity = Robolectric.buildActivity(PolicyComplianceActivity.class, compliance).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL, started.getAction());
        assertNotNull(started.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE));
        // COMPONENT_ENABLED_STATE_DEFAULT shows SetupActivity was left as declared, unlike the
        // disabled state after a successful silent enrolment.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SetupActivity.class)));
    }

    @Test
    public void silentEnrolmentIntoAnUnknownEnterpriseOpensMainActivityWithTheExtras() {
        // Enterprise 9 is missing from the listed enterprises and has no enrolment route, yet the
        // extras MainActivity receives still carry 9.
        assertEquals("9", failedSilentEnrolment("9").getString("enterprise_id"));
        assertNotNull(servers.find("GET /api/v1/java17/android/enterprises"));
    }

    @Test
    public void silentEnrolmentRefusedWithAGatewayPageOpensMainActivityWithTheExtras() {
        // Swaps the enrolment POST for a 502 whose body is HTML rather than JSON.
        routes.put("POST /api/v1/java17/android/enterprises/7/devices/", r -> new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"));
        assertEquals("7", failedSilentEnrolment("7").getString("enterprise_id"));
    }

    /** Provisions silently into this enterprise, where enrolment fails, and returns the admin extras that MainActivity is opened with. */
    private PersistableBundle failedSilentEnrolment(String enterpriseId) {
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        PersistableBundle extras = adminExtras(stoken("x:admin@obrovan.example:changeit"));
        extras.putString("enterprise_id", enterpriseId);
        Robolectric.buildActivity(PolicyComplianceActivity.class, new Intent(DevicePolicyManager.ACTION_ADMIN_POLICY_COMPLIANCE)
                .putExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE, extras)).setup();

        // The compliance screen opens MainActivity itself; the failed enrolment opens it again, from the service, as a new task.
        Intent[] started = new Intent[1];
        // Each poll drains every queued start, so later polls see only new ones; started[0], a
        // holder the lambda can write to, keeps the last start flagged FLAG_ACTIVITY_NEW_TASK.
        await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
    }

    @Test
    public void serviceStartsOnADeviceWithoutBluetooth() {
        // Bluetooth is reported unsupported before the service is created, so onCreate meets a
        // device with no adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        // The receivers are registered, which onCreate does once the service's parts are injected.
        assertFalse(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void bootResetsTheSchedulesAndRollsTheAcpCounters() {
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        BrictechSettings settings = BrictechSettings.getInstance(app);
        // Worked case: a current total of 100 and a session count of 40; after boot the session is
        // folded in, 100 + 40 = 140, and the session restarts at 0.
        settings.setCurrentAcpTransmissionBytes(100);
        settings.setSessionAcpTransmissionBytes(40);
        settings.saveBrictechSettings();

        new DPCAdminReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs whatever the boot handling posted to the main looper before the counters are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(140, settings.getCurrentAcpTransmissionBytes());
        assertEquals(0, settings.getSessionAcpTransmissionBytes());
        // A floor of four rescheduled jobs, not an exact count.
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().size() >= 4);
    }

    @Test
    public void serviceStoresALocationFixAndSchedulesJobsOnceSignedIn() {
        // A stored OAuth row with an access token stands for a signed-in device, so creating the
        // service should schedule its seven jobs; the test's handle is closed first.
        AppDb db = Servers.database();
        db.oAuthDao().insert(com.obrovan.senncodpc.database.OAuthEntity.builder().id(0).access_token("a1").token_type("bearer").build());
        db.close();
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        await(() -> app.getSystemService(JobScheduler.class).getAllPendingJobs().size() == 7);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.405);
        fix.setAccuracy(12);
        // The fix goes straight to the service's location callback, and its latitude must reach
        // BrictechSettings, compared within 0.0001.
        adminService.get().onLocationChanged(fix);
        assertEquals(52.52, BrictechSettings.getInstance(app).getLastLatitude(), 0.0001);
    }

    /**
     * Opens a fresh database handle per read and closes it in finally, even when the query throws.
     */
    private EnrollmentEntity enrollment() {
        AppDb db = Servers.database();
        try {
            return db.enrollmentDao().getEnrollmentSync();
        } finally {
            db.close();
        }
    }
}
