/*
 * Brings the device's private apps in line with a policy and updates the controller app itself.
 * syncPrivateApplications walks the policy list twice: first it records forced apps that are still
 * missing in a preferences file, then it grants permissions to apps already at the required
 * version and downloads and installs the rest. syncDpcApplication downloads and installs a new
 * controller build. Both make blocking Retrofit calls, retry with a fixed delay, and hand the
 * bytes to installApk or installDpcApk, which stream them into a PackageInstaller session and
 * commit it. Install results arrive later through a PendingIntent aimed at
 * InstallationCompleteService, not as return values.
 */
package com.obrovan.senncodpc.applications.repository;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.UserManager;

import com.google.gson.Gson;
import com.obrovan.senncodpc.applications.service.InstallationCompleteService;
import com.obrovan.senncodpc.base.util.AndroidUtil;
import com.obrovan.senncodpc.base.util.DPCUtil;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.brictech.utilities.ContextUtil;
import com.obrovan.senncodpc.network.model.policies.PolicyDto;
import com.obrovan.senncodpc.network.model.policies.PrivateApplication;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

@Singleton
public class PrivateApplicationsRepository {

    /**
     * Number of 401 responses, read back from brictechSettings, after which syncDpcApplication
     * marks the download unauthorized and stops.
     */
    private static final int DPC_INSTALL_RETRY_COUNT = 3;
    /**
     * Attempts per download, both for each forced private app and for the controller update.
     */
    private static final int INSTALL_RETRY_COUNT = 10;
    /**
     * Milliseconds to wait after a failed attempt; an app that never succeeds costs about 10 × 2 s
     * = 20 s of sleep plus network time.
     */
    private static final long INSTALL_RETRY_DELAY = 2000;
    /**
     * Serves both as the preferences file name and as the name passed when obtaining the storage
     * context.
     */
    private static final String PENDING_INSTALLS = "pending_installs";
    /**
     * Action set on every completion intent sent to InstallationCompleteService, for both private
     * apps and the controller.
     */
    private static final String PACKAGE_INSTALLED_ACTION =
            "com.obrovan.senncodpc.applications.repository.SESSION_API_PACKAGE_INSTALLED";

    private static final ContextUtil contextUtil = new ContextUtil();

    private final Context mContext;
    private final DevicePolicyManager mDevicePolicyManager;
    private final ComponentName mAdmin;
    private final Gson mGson;
    /**
     * Maps a package id to true for each forced app that was missing at the last sync, rebuilt
     * from scratch on every sync.
     */
    private final SharedPreferences mPendingInstalls;
    private final ObrovanEMMService mObrovanEMMService;

    @Inject
    public PrivateApplicationsRepository(Context context, ObrovanEMMService obrovanEMMService, DevicePolicyManager devicePolicyManager, ComponentName admin) {
        // All later package manager, preference and PendingIntent calls go through this returned
        // context, not the one injected.
        this.mContext = contextUtil.getDeviceProtectedStorageContext(context, PENDING_INSTALLS);
        this.mObrovanEMMService = obrovanEMMService;
        this.mDevicePolicyManager = devicePolicyManager;
        this.mAdmin = admin;

        // Used only to serialise the PrivateApplication into the completion intent's APP_DATA
        // extra.
        this.mGson = new Gson().newBuilder().setLenient().create();

        mPendingInstalls = mContext.getSharedPreferences(PENDING_INSTALLS, Context.MODE_PRIVATE);
    }

    /**
     * On P and above the long version code is narrowed to int, which keeps only its low 32 bits,
     * the classic versionCode. Older releases read the deprecated int field directly.
     */
    private int getVersionCode(PackageInfo pinfo) {
        int versionCode = 0;
        String packageName = pinfo.packageName;
        if (AndroidUtil.isAtLeastP28()) {
            versionCode = (int) pinfo.getLongVersionCode();
            Timber.d("getVersionCode AndroidP_IsInstalled: " + packageName + " version: " + versionCode);
        } else {
            //noinspection deprecation
            versionCode = pinfo.versionCode;
            Timber.d("getVersionCode LowerThanAndroidPIsInstalled: " + packageName + " version: " + versionCode);
        }

        return versionCode;
    }

    /**
     * Counts an app as installed only when its version is at least the policy's. For example,
     * installed 5 against a required 7 gives false and triggers an install, while 7 or 8 gives
     * true. A missing package also gives false.
     */
    private boolean isPackageInstalled(PrivateApplication privateApplication, PackageManager packageManager) {
        try {
            String privateApplicationId = privateApplication.getPrivateApplicationId();
            int installedVersionCode = getVersionCode(packageManager.getPackageInfo(privateApplicationId, 0));
            Timber.d("isPackageInstalled Package: " + privateApplicationId + " VersionCode=" + installedVersionCode + " vs " + privateApplication.getPrivateApplicationVersion());

            return installedVersionCode >= privateApplication.getPrivateApplicationVersion();
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("isPackageInstalled Package: " + privateApplication.getPrivateApplicationId() + " - not installed");
            return false;
        }
    }

    /**
     * Maps the policy string to the code passed to DPCUtil.setPermissions: ALLOW gives 1, DENY
     * gives 2 and PROMPT gives 0. Any other string keeps the default 0, the same as PROMPT. On
     * Android 10 and above it then delegates scopes.
     */
    private void grantPermissions(PrivateApplication privateApplication) {
        int permissionPolicy = 0;

        switch (privateApplication.getPermissionPolicy()) {
            case "ALLOW":
                permissionPolicy = 1; //auto allow
                break;
            case "DENY":
                permissionPolicy = 2; //auto deny
                break;
            case "PROMPT":
                permissionPolicy = 0; //show dialog
                break;
        }

        Timber.d("grantPermissions Granting permissions: app=" + privateApplication.getPrivateApplicationId() + " grant: " + permissionPolicy + " conf=" + privateApplication.getPermissionPolicy());
        DPCUtil.setPermissions(mContext, mDevicePolicyManager, mAdmin, privateApplication.getPrivateApplicationId(), permissionPolicy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            assignDelegatedScopes(privateApplication);
        }
    }

    /**
     * Runs synchronously with blocking network calls and sleeps, so it must not run on the main
     * thread. It does nothing when the policy carries no private app list.
     */
    public void syncPrivateApplications(final PolicyDto policyDTO) {

        if (policyDTO.getPrivateApplicationPolicies() != null) {
            PackageManager packageManager = mContext.getPackageManager();
            // Remembers whether installs were restricted on entry so that the finally block can
            // restore exactly that state.
            boolean IS_DISALLOW_INSTALL_APPS = mDevicePolicyManager.getUserRestrictions(mAdmin).containsKey(UserManager.DISALLOW_INSTALL_APPS);
            Timber.d("syncPrivateApplications ** IS_DISALLOW_INSTALL_APPS: " + IS_DISALLOW_INSTALL_APPS);

            if (IS_DISALLOW_INSTALL_APPS) {
                Timber.d("syncPrivateApplications callClearUserRestriction");
                // Lifted for the whole sync and put back in the finally block.
                mDevicePolicyManager.clearUserRestriction(mAdmin, UserManager.DISALLOW_INSTALL_APPS);
            }

            try {

                    // Clearing first means an app that is now installed, or no longer forced,
                    // drops out of the record.
                    mPendingInstalls.edit().clear().apply();
                    SharedPreferences.Editor editor = mPendingInstalls.edit();
                    for (PrivateApplication privateApplication : policyDTO.getPrivateApplicationPolicies()) {
                        // remember forced installs that are still missing
                        if (privateApplication.isForceInstall()) {
                            if (!isPackageInstalled(privateApplication, packageManager)) {
                                editor.putBoolean(privateApplication.getPrivateApplicationId(), true);
                            }
                        }
                    }
                    editor.apply();

                    // The second pass checks each app again. A commit made in this loop finishes
                    // asynchronously, so within the same sync the new app still reads as not
                    // installed.
                    for (PrivateApplication privateApplication : policyDTO.getPrivateApplicationPolicies()) {

                        //install package
                        if (isPackageInstalled(privateApplication, packageManager)) {
                            Timber.d("Already installed - Set permissions");
                            // Permissions are applied here only to apps already present. A newly
                            // installed app gets no grant in this pass; its PrivateApplication
                            // travels in the completion intent's APP_DATA extra instead.
                            grantPermissions(privateApplication);
                        } else {
                            // An app that is missing and not forced is skipped entirely.
                            if (privateApplication.isForceInstall()) {
                                for (int i = 0; i < INSTALL_RETRY_COUNT; i++) {
                                    Timber.d("syncPrivateApplications Attempt to install application: " + privateApplication.getPrivateApplicationId());
                                    try {
                                        // The download is keyed by the enterprise id and
                                        // getPrivateAppId, while the installed check and
                                        // permissions use getPrivateApplicationId.
                                        Call<ResponseBody> call = mObrovanEMMService.downloadPrivateApplication(policyDTO.getEnterpriseId(), privateApplication.getPrivateAppId());

                                        Response<ResponseBody> response = call.execute();
                                        if (response.isSuccessful()) {
                                            Timber.d("syncPrivateApplications Download success, install");
                                            // Success here means the session was committed, not
                                            // that the install finished; the loop stops after the
                                            // first commit.
                                            installApk(privateApplication, response.body());
                                            Timber.d("syncPrivateApplications Install success");
                                            break;
                                        } else {
                                            Timber.e("syncPrivateApplications Error downloading: " + privateApplication.getPrivateApplicationId() + " error=" + response.toString());
                                            // Non-success responses and exceptions, including
                                            // install failures rethrown by installApk, both wait
                                            // INSTALL_RETRY_DELAY and try again, up to
                                            // INSTALL_RETRY_COUNT attempts in total.
                                            Thread.sleep(INSTALL_RETRY_DELAY);
                                        }
                                    } catch (Exception e) {
                                        Timber.e(e, "syncPrivateApplications Error installing: " + privateApplication.getPrivateApplicationId());
                                        SystemClock.sleep(INSTALL_RETRY_DELAY);
                                    }
                                }
                            }
                        }
                    }
            } catch (Exception e) {
                // An exception outside the per-attempt catch skips the remaining apps but still
                // reaches finally.
                Timber.e(e, "syncPrivateApplications failed");
            }
            finally {
                // Restored only when the restriction was set on entry, so a sync never adds a
                // restriction that was not there before.
                if (IS_DISALLOW_INSTALL_APPS) {
                    Timber.d("syncPrivateApplications Restore Restriction");
                    mDevicePolicyManager.addUserRestriction(mAdmin, UserManager.DISALLOW_INSTALL_APPS);
                }
            }
        }
    }

    /**
     * Makes up to INSTALL_RETRY_COUNT attempts and returns as soon as a session is committed. A
     * 401 bumps a counter held in brictechSettings rather than in a local, so earlier counts carry
     * over. For example, a count already at 2 reaches 3 on the next 401, which sets the
     * unauthorized flag and returns. Other non-success codes sleep and retry.
     */
    public void syncDpcApplication() {
        BrictechSettings brictechSettings = BrictechSettings.getInstance(mContext);

        for (int i = 0; i < INSTALL_RETRY_COUNT; i++) {
            try {
                Call<ResponseBody> call = mObrovanEMMService.downloadDpc();
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    Timber.d("Response Successful for dpc download.");
                    installDpcApk(response.body());
                    // need to exit if this thread will continue to attempt to update dpc
                    return;
                } else if (response.code() == 401) {
                    Timber.d("Unauthorized Http Status code returned from trying to update dpc version from emm request.");
                    brictechSettings.setUnauthorizedDpcDownloadRequestsReceived(brictechSettings.getUnauthorizedDpcDownloadRequestsReceived() + 1);

                    if (brictechSettings.getUnauthorizedDpcDownloadRequestsReceived() >= DPC_INSTALL_RETRY_COUNT) {
                        brictechSettings.setDpcDownloadUnauthorized(true);
                        // need to exit if this thread will continue to attempt to update dpc
                        return;
                    }
                }
                // Reached for every non-success code, including a 401 that is still below the
                // limit.
                Thread.sleep(INSTALL_RETRY_DELAY);
            } catch (Exception e) {
                // Exceptions, including install failures rethrown by installDpcApk, skip the sleep
                // above, so the next attempt starts at once.
                Timber.w("Exception encountered trying to get updated dpc apk. %s", e.getMessage());
            }
        }
    }

    /**
     * Streams the body into a new session file named after getPrivateAppId, syncs and closes it,
     * then commits with a PendingIntent that carries the app as JSON to
     * InstallationCompleteService. Any IOException or RuntimeException abandons the session and is
     * rethrown unchecked, for the caller's retry loop to catch.
     */
    private void installApk(final PrivateApplication privateApplication, ResponseBody body) {
        PackageInstaller.Session session = null;
        try {
            session = getPackageInstallerSession();
            // contentLength is -1 when the response gives no length, which the installer treats as
            // an unknown size.
            OutputStream out = session.openWrite(privateApplication.getPrivateAppId() + ".apk", 0, body.contentLength());
            transferApkData(body.byteStream(), out);
            // A session cannot be committed while a write stream is still open, so this step must
            // come before commit.
            syncSessionAndCloseOutputStream(session, out);

            Intent packageInstalledIntent = generatePackageInstalledIntent();
            packageInstalledIntent.putExtra(InstallationCompleteService.APP_DATA, mGson.toJson(privateApplication));

            PendingIntent pendingIntent =
                    PendingIntent.getService(
                            mContext,
                            privateApplication.getPrivateApplicationId().hashCode(),
                            packageInstalledIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                            );
            session.commit(pendingIntent.getIntentSender());

        } catch (IOException ioException) {
            Timber.e("IOException Couldn't install package");
            if (session != null) {
                session.abandon();
            }
            throw new RuntimeException("Couldn't install package", ioException);
        } catch (RuntimeException runtimeException) {
            Timber.e("RuntimeException Couldn't install package");
            if (session != null) {
                session.abandon();
            }
            throw runtimeException;
        }
    }

    /**
     * Same flow as installApk, with a fixed file name and request code and no APP_DATA extra, so
     * the completion service receives only the action.
     */
    private void installDpcApk(ResponseBody body) {
        PackageInstaller.Session session = null;
        try {
            session = getPackageInstallerSession();
            OutputStream out = session.openWrite("senncodpc.apk", 0, body.contentLength());
            transferApkData(body.byteStream(), out);
            syncSessionAndCloseOutputStream(session, out);

            Intent packageInstalledIntent = generatePackageInstalledIntent();

            PendingIntent pendingIntent =
                    PendingIntent.getService(
                            mContext,
                            -1011388554,
                            packageInstalledIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                            );
            session.commit(pendingIntent.getIntentSender());

        } catch (IOException ioException) {
            Timber.e("IOException Couldn't install new version of DPC");
            if (session != null) {
                session.abandon();
            }
            throw new RuntimeException("Couldn't install package", ioException);
        } catch (RuntimeException runtimeException) {
            Timber.e("RuntimeException Couldn't install new version of DPC");
            if (session != null) {
                session.abandon();
            }
            throw runtimeException;
        }
    }

    /**
     * Each call creates and opens a fresh full-install session; the caller owns it and must commit
     * or abandon it.
     */
    private PackageInstaller.Session getPackageInstallerSession() throws IOException {
        PackageInstaller packageInstaller = mContext.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams smsparams = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        int sessionId = packageInstaller.createSession(smsparams);
        return packageInstaller.openSession(sessionId);
    }

    /**
     * Copies in 16 KB chunks until end of stream; neither stream is closed here.
     */
    private void transferApkData(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[16384]; // 16 KB
        int numRead;
        while ((numRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, numRead);
        }
    }

    /**
     * fsync flushes the written bytes to the session's storage before the stream is closed.
     */
    private void syncSessionAndCloseOutputStream(PackageInstaller.Session session, OutputStream out) throws IOException {
        session.fsync(out);
        out.close();
    }

    private Intent generatePackageInstalledIntent() {
        return new Intent(mContext, InstallationCompleteService.class).setAction(PACKAGE_INSTALLED_ACTION);
    }

    /**
     * Only the package id listed in the switch receives scopes; any other id passes through with
     * nothing applied. setDelegatedScopes replaces that package's whole delegation set with this
     * list, and any failure is logged and swallowed.
     */
    private void assignDelegatedScopes(PrivateApplication privateApplication) {
        Timber.d("assignDelegatedScopes began");
        //get the package name, which the scopes are matched against and delegated to
        String apkName = privateApplication.getPrivateApplicationId();

        Timber.d("assignDelegatedScopes began" + apkName);
        // apply scopes to apk
        try {
            switch (apkName) {
                case "com.google.android.retaildemo":
                    Timber.d("assignDelegatedScopes " + apkName + " began ");
                    List<String> retailDemoScopes = new ArrayList<>();
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_APP_RESTRICTIONS);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_BLOCK_UNINSTALL);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_CERT_INSTALL);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_CERT_SELECTION);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_ENABLE_SYSTEM_APP);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_INSTALL_EXISTING_PACKAGE);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_KEEP_UNINSTALLED_PACKAGES);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_NETWORK_LOGGING);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_PACKAGE_ACCESS);
                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_PERMISSION_GRANT);

                    retailDemoScopes.add(
                            DevicePolicyManager.DELEGATION_SECURITY_LOGGING);

                    mDevicePolicyManager.setDelegatedScopes(
                            mAdmin,
                            apkName,
                            retailDemoScopes);
                    Timber.d("assignDelegatedScopes Scopes applied to " + apkName);
                    break;
            }
        } catch (Exception e) {
            Timber.e("assignDelegatedScopes Exception occured during applying scopes to " + apkName);
        }
    }
}
