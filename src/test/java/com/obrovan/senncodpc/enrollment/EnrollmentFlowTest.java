/*
 * Drives the enrolment screens of MainActivity end to end against a local server on port 8420.
 * Sign-in posts credentials for a token, and the enterprise list is fetched with that token.
 * Enrolling posts to the chosen enterprise's device path, and the later screens sync the device's
 * policy. Each test starts from Servers.newDevice and a fresh route map; the server reads the map
 * live, so a test may replace a route after setUp and later requests see the change. The helpers
 * build on one another in order (signIn, then enrollIn, then enrollToCompleteScreen), each
 * awaiting the view the next step needs.
 */
package com.obrovan.senncodpc.enrollment;

import static com.obrovan.senncodpc.Servers.await;
import static com.obrovan.senncodpc.Servers.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.Servers;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EnrollmentFlowTest {

    /**
     * Policy embedded in the device GET reply; its name is what
     * doneSyncsThePolicyAndConsentLeadsHome expects to find on the home screen.
     */
    private static final String POLICY = "{\"id\":11,\"name\":\"Retail floor\",\"version\":3,\"defaultPermissionPolicy\":\"PROMPT\",\"securityChallenge\":\"NUMERIC\"}";
    /**
     * The same path as Servers.DEVICE, written out: enterprise 1 and the fixed IMEI.
     */
    private static final String DEVICE_PATH = "/api/v1/java17/android/enterprises/1/devices/356938035643809";

    /**
     * Insertion order matters because the server tries the keys as prefixes in map order and takes
     * the first match. The device GET must come before the enterprise-list GET, whose key is a
     * prefix of it. Re-putting a key keeps its original position.
     */
    private final Map<String, Function<RecordedRequest, MockResponse>> routes = new LinkedHashMap<>();
    private Servers servers;
    private MainActivity activity;
    private ServiceController<DPCAdminService> adminService;

    @Before
    public void setUp() throws Exception {
        // Resets the app's singletons and makes the app device owner before any component starts.
        Servers.newDevice();
        // Returns a token only when the form body carries the expected password, and otherwise 401
        // with invalid_grant; readUtf8 consumes the body, so it is read just once.
        routes.put("POST /oauth/token", r -> r.getBody().readUtf8().contains("password=changeit")
                ? json("{\"access_token\":\"a1\",\"token_type\":\"bearer\",\"refresh_token\":\"r1\",\"expires_in\":3600}")
                : json("{\"error\":\"invalid_grant\"}").setResponseCode(401));
        // Any POST under enterprise 2 fails with 400 and an error_description, which the error
        // dialog shows; some tests replace this entry to try other failures.
        routes.put("POST /api/v1/java17/android/enterprises/2/", r -> json("{\"error\":\"enrolment_failed\",\"error_description\":\"Store closed\"}").setResponseCode(400));
        // Enrolment in enterprise 1 succeeds, returning a work-account token and the device
        // record.
        routes.put("POST " + DEVICE_PATH, r -> json("{\"authenticationToken\":\"afw-1\",\"device\":{\"deviceId\":\"356938035643809\"}}"));
        routes.put("GET " + DEVICE_PATH, r -> json("{\"device\":{\"deviceId\":\"356938035643809\",\"policy\":" + POLICY + ",\"firebaseToken\":\"t\"}}"));
        // Two enterprises, which give the spinner three entries; the tests rely on position 1
        // enrolling in enterprise 1 and position 2 in enterprise 2.
        routes.put("GET /api/v1/java17/android/enterprises", r -> json("[{\"id\":\"1\",\"name\":\"Obrovan Retail\"},{\"id\":\"2\",\"name\":\"Closed Store\"}]"));
        // Starts listening on port 8420, so the routes above are in place before any request
        // arrives.
        servers = new Servers(routes);
        // The admin service is created beside the activity and destroyed in tearDown.
        adminService = Robolectric.buildService(DPCAdminService.class).create();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup returns before the first screen is shown, so the test waits for the sign-in
        // button.
        await(() -> activity.findViewById(R.id.sign_in_button) != null);
    }

    @After
    public void tearDown() throws Exception {
        adminService.destroy();
        // Shutting the server down frees port 8420 for the next test's Servers instance.
        servers.shutdown();
    }

    /**
     * Fills both fields and taps sign in; the caller decides whether to wait for the server's
     * answer.
     */
    private void signIn(String password) {
        ((EditText) activity.findViewById(R.id.user)).setText("admin@obrovan.example");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in_button).performClick();
    }

    /**
     * Waits for the list to hold three entries, selects the given position, and then waits until
     * the enrol button is enabled before tapping it.
     */
    private void enrollIn(int position) {
        await(() -> activity.findViewById(R.id.drop_down_enterprise_list) != null
                && ((Spinner) activity.findViewById(R.id.drop_down_enterprise_list)).getCount() == 3);
        ((Spinner) activity.findViewById(R.id.drop_down_enterprise_list)).setSelection(position);
        await(() -> activity.findViewById(R.id.btn_enroll).isEnabled());
        activity.findViewById(R.id.btn_enroll).performClick();
    }

    /**
     * The successful path: the correct password and enterprise 1 end on the screen with the
     * complete button.
     */
    private void enrollToCompleteScreen() {
        signIn("changeit");
        enrollIn(1);
        await(() -> activity.findViewById(R.id.btn_enrollment_complete) != null);
    }

    @Test
    public void signInStoresTheTokenAndOpensTheEnterpriseList() {
        signIn("changeit");
        await(() -> activity.findViewById(R.id.btn_enroll) != null);
        assertNotNull(servers.find("GET /api/v1/java17/android/enterprises"));
        // The list request must carry the token from the token reply, a1, as a Bearer header.
        assertEquals("Bearer a1", servers.find("GET /api/v1/java17/android/enterprises").getHeader("Authorization"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        signIn("");
        // An empty password sets the required-field error at once, with no wait, and no token
        // request is sent.
        assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(R.id.password)).getError().toString());
        assertNull(servers.find("POST /oauth/token"));

        // A wrong password gets 401 from the token route; the error appears only after that reply,
        // hence the wait, and the sign-in screen stays.
        signIn("wrong");
        await(() -> ((EditText) activity.findViewById(R.id.password)).getError() != null);
        assertEquals(activity.getString(R.string.error_incorrect_password), ((EditText) activity.findViewById(R.id.password)).getError().toString());
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    @Test
    public void enrolmentAddsTheAccountAndShowsTheCompleteScreen() {
        enrollToCompleteScreen();
        // The complete screen alone does not show that the server was asked, so the enrolment POST
        // for enterprise 1 is checked too.
        assertNotNull(servers.find("POST " + DEVICE_PATH));
    }

    @Test
    public void addAccountAsksForAWorkAccount() {
        enrollToCompleteScreen();
        // An authenticator of this account type is registered before the tap; the test then
        // expects the shadow AccountManager to hold the options of an add-account request.
        shadowOf(AccountManager.get(activity)).addAuthenticator("com.google");
        activity.findViewById(R.id.btn_add_account).performClick();
        assertNotNull(shadowOf(AccountManager.get(activity)).getNextAddAccountOptions());
    }

    @Test
    public void enrolmentErrorShowsItsDialog() {
        // The 400 reply's error_description, Store closed, is formatted into the dialog text, and
        // the enrol button is still present.
        assertEquals(activity.getString(R.string.dialog_text_error_enrolment, "Store closed"), enrolmentErrorInStore2());
        assertNotNull(activity.findViewById(R.id.btn_enroll));
    }

    @Test
    public void enrolmentRefusedWithAGatewayPageShowsTheErrorDialog() {
        // A gateway HTML page carries no description, so the expected dialog text is formatted
        // with an empty string.
        routes.put("POST /api/v1/java17/android/enterprises/2/", r -> new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"));
        assertEquals(activity.getString(R.string.dialog_text_error_enrolment, ""), enrolmentErrorInStore2());
    }

    @Test
    public void workAccountThatCannotBeAddedEndsInTheErrorDialog() {
        // No work-account token: adding the account fails, and so does the one try after removing the accounts.
        routes.put("POST /api/v1/java17/android/enterprises/2/", r -> json("{\"device\":{\"deviceId\":\"356938035643809\"}}"));
        // The expected message is the same as for a refused enrolment, with an empty description.
        assertEquals(activity.getString(R.string.dialog_text_error_enrolment, ""), enrolmentErrorInStore2());
    }

    /**
     * Signs in, picks position 2, waits for any dialog and returns its message text; the current
     * route for enterprise 2 decides which failure is exercised.
     */
    private String enrolmentErrorInStore2() {
        signIn("changeit");
        enrollIn(2);
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void doneSyncsThePolicyAndConsentLeadsHome() {
        enrollToCompleteScreen();
        activity.findViewById(R.id.btn_enrollment_complete).performClick();
        // Done leads to the consent screen, and the policy is then fetched with a GET on the
        // device path.
        await(() -> activity.findViewById(R.id.tv_consent_text) != null);
        await(() -> servers.find("GET " + DEVICE_PATH) != null);

        activity.findViewById(R.id.btn).performClick();
        // Consenting leads home, where the policy name from POLICY appears once the sync has
        // filled it in.
        await(() -> activity.findViewById(R.id.tvPolicyName) != null
                && "Retail floor".contentEquals(((TextView) activity.findViewById(R.id.tvPolicyName)).getText()));
        // Matches the name given to enterprise 1 in the list route.
        assertEquals("Obrovan Retail", ((TextView) activity.findViewById(R.id.tv_enterprise_name)).getText().toString());
    }

    @Test
    public void aboutOpensThePrivacyPolicy() {
        enrollToCompleteScreen();
        activity.findViewById(R.id.btn_enrollment_complete).performClick();
        await(() -> activity.findViewById(R.id.btn) != null);
        activity.findViewById(R.id.btn).performClick();
        await(() -> activity.findViewById(R.id.btnAbout) != null);

        activity.findViewById(R.id.btnAbout).performClick();
        await(() -> activity.findViewById(R.id.about_title) != null);
        activity.findViewById(R.id.about_title).performClick();
        await(() -> activity.findViewById(R.id.agreements_toolbar) != null);
        // Takes the agreements body as the first child of the toolbar's parent and its text as
        // that body's first child, so this depends on the order of the layout.
        View body = ((android.view.ViewGroup) activity.findViewById(R.id.agreements_toolbar).getParent()).getChildAt(0);
        assertTrue(((TextView) ((android.view.ViewGroup) body).getChildAt(0)).getText().toString().startsWith("Privacy Policy"));
    }

    @Test
    public void restartAsksForConfirmation() {
        signIn("changeit");
        // Restart is available right after sign-in, before any enterprise is chosen.
        await(() -> activity.findViewById(R.id.btn_restart) != null);
        activity.findViewById(R.id.btn_restart).performClick();
        // The confirmation dialog is shown during the click itself, so no wait comes before
        // reading it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_text_confirm_reset),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
