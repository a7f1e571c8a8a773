/*
 * Enrolls a managed device with the remote EMM service and keeps one local enrollment record in
 * step with that enrollment. Admin extras stored through setEnrollmentData supply preconfigured
 * values such as username, account type and FRP admin. Interactive enrollment in the public
 * enrollDevice runs as a LiveData state machine: each asynchronous step posts the next
 * EnrollmentState, and the switchMap function reacts by starting the step after it. Silent
 * enrollment decodes a token from the extras, signs in, picks the enterprise, enrolls, stores the
 * record and then adds the work account, reporting failure by local broadcast. Blocking network
 * and database work runs on the injected executor, while the work-account library answers through
 * callbacks.
 */
package com.obrovan.senncodpc.enrollment.repository;

import android.Manifest;
import android.accounts.Account;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.google.android.apps.work.dpcsupport.WorkAccountAddedCallback;
import com.google.android.apps.work.dpcsupport.WorkAccountsRemovedCallback;
import com.google.android.apps.work.dpcsupport.WorkingEnvironmentCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerB3InventoryScanJob;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncDpcAppJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.EnrollmentDao;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.enrollment.model.EnrollmentState;
import com.obrovan.senncodpc.firebase.FirebaseUtil;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;
import com.obrovan.senncodpc.network.model.enrollment.EnrollmentDto;
import com.obrovan.senncodpc.network.model.enrollment.ErrorDto;
import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Injected as a singleton, so the admin extras held in mAdminExtras are shared by every caller of
 * this repository within the injector scope.
 */
@Singleton
public class EnrollmentRepository {

    /**
     * Keys read from the admin extras bundle: username, account type and the FRP admin values feed
     * the getPreConfigured methods, while enterprise_id and stoken drive silent enrollment.
     */
    public static final String DPC_EXTRA_USERNAME = "username";
    public static final String DPC_EXTRA_ACCOUNT_TYPE = "account_type";
    public static final String DPC_EXTRA_FRP_ADMIN_ID = "frpAdminId";
    public static final String DPC_EXTRA_FRP_ADMIN_EMAIL = "frpAdminEmail";
    public static final String DPC_EXTRA_EID = "enterprise_id";
    public static final String DPC_EXTRA_SILENT_TOKEN = "stoken";
    public static final String SILENT_MODE = "silent";
    public static final String DPC_EXTRA_MODE = "mode";
    public static final String DPC_EXTRA_PASSWORD = "password";

    private final Context mContext;
    private final ObrovanEMMService mObrovanEMMService;
    /**
     * Background executor that the Async wrappers, enrollSilently and enrollAFWAccount hand their
     * work to, so the blocking Retrofit execute() calls and synchronous DAO reads stay off the
     * calling thread.
     */
    private final Executor mExecutor;
    /**
     * Every insert in this class uses id 1 and every read goes through getEnrollmentSync, so the
     * code treats the table as holding a single enrollment row.
     */
    private final EnrollmentDao mEnrollmentDao;
    private final DeviceRepository mDeviceRepository;
    /**
     * Work-account library whose results arrive only through callbacks, which is why the steps
     * that use it report progress by posting states rather than by returning values.
     */
    private final AndroidForWorkAccountSupport mAfwAccountSupport;
    private final SignInRepository mSignInRepository;
    private final DevicePolicyManager mDevicePolicyManager;

    @Inject
    public EnrollmentRepository(
            Context context,
            AndroidForWorkAccountSupport afwAccountSupport,
            AppDb appDb,
            ObrovanEMMService obrovanEMMService,
            Executor executor,
            DeviceRepository deviceRepository,
            SignInRepository signInRepository) {
        mObrovanEMMService = obrovanEMMService;
        mExecutor = executor;
        mEnrollmentDao = appDb.enrollmentDao();
        mDeviceRepository = deviceRepository;
        mAfwAccountSupport = afwAccountSupport;
        mContext = context;
        mSignInRepository = signInRepository;
        // Obtained once here and used only by resetDevice for the wipe calls.
        mDevicePolicyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Null until setEnrollmentData runs; getPreConfiguredUser, getPreConfiguredFrpAdmins,
     * getPreConfiguredFrpAdminEmail and interactive enrollment read it, and each treats null as
     * having no preconfigured value.
     */
    private PersistableBundle mAdminExtras;

    /**
     * Stores the bundle reference itself, so a later call replaces earlier values and passing null
     * clears every preconfigured value.
     */
    public void setEnrollmentData(PersistableBundle adminExtras) {
        mAdminExtras = adminExtras;
    }

    /**
     * Returns the username extra, or null when the extras are absent, the key is missing or the
     * value is empty; a bundle holding username "" yields null, so callers need only a null check.
     */
    public String getPreConfiguredUser() {
        String username = null;
        if (mAdminExtras != null
                && mAdminExtras.containsKey(DPC_EXTRA_USERNAME)) {
            username = mAdminExtras.getString(DPC_EXTRA_USERNAME);
            if (TextUtils.isEmpty(username))
                username = null;
        }
        return username;
    }

    /**
     * The parameter shadows the field of the same name, so interactive enrollment passes the
     * stored extras while silent enrollment passes the bundle it received; missing or empty values
     * come back as null.
     */
    public String getPreConfiguredAccountType(PersistableBundle mAdminExtras) {
        String accountType = null;
        if (mAdminExtras != null
                && mAdminExtras.containsKey(DPC_EXTRA_ACCOUNT_TYPE)) {
            accountType = mAdminExtras.getString(DPC_EXTRA_ACCOUNT_TYPE);
            if (TextUtils.isEmpty(accountType))
                accountType = null;
        }
        return accountType;
    }

    /**
     * Accepts only a non-empty string made entirely of digits: "1234" passes, while "12a4", "" and
     * null fail. Character.isDigit counts any Unicode decimal digit, not only ASCII 0 to 9.
     */
    private boolean isValidGoogleId(final String id) {
        if (id == null || id.length() == 0) {
            return false;
        }
        for (int i = 0; i < id.length(); ++i) {
            if (!Character.isDigit(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps a valid FRP admin id in a one-element array; a missing key, an empty id or one
     * containing any non-digit gives null rather than an empty array.
     */
    public String[] getPreConfiguredFrpAdmins() {
        if (mAdminExtras != null
                && mAdminExtras.containsKey(DPC_EXTRA_FRP_ADMIN_ID)) {
            String frpAdmin = mAdminExtras.getString(DPC_EXTRA_FRP_ADMIN_ID);
            if (isValidGoogleId(frpAdmin)) {
                return new String[]{frpAdmin};
            }
        }
        return null;
    }

    /**
     * Same missing-or-empty-to-null rule as getPreConfiguredUser; the address itself is not
     * checked for format.
     */
    public String getPreConfiguredFrpAdminEmail() {
        String frpAdminEmail = null;
        if (mAdminExtras != null
                && mAdminExtras.containsKey(DPC_EXTRA_FRP_ADMIN_EMAIL)) {
            frpAdminEmail = mAdminExtras.getString(DPC_EXTRA_FRP_ADMIN_EMAIL);
            if (TextUtils.isEmpty(frpAdminEmail))
                frpAdminEmail = null;
        }
        return frpAdminEmail;
    }

    /**
     * Returns the LiveData at once and fills it when the enqueued Retrofit call finishes. An HTTP
     * error or a network failure only writes a log line, so in those cases the LiveData never
     * receives a value.
     */
    public LiveData<List<EnterpriseDto>> loadEnterprises() {
        final MutableLiveData<List<EnterpriseDto>> data = new MutableLiveData<>();
        mObrovanEMMService.listEnterprises()
                .enqueue(new Callback<List<EnterpriseDto>>() {
                    @Override
                    public void onResponse(Call<List<EnterpriseDto>> call,
                                           Response<List<EnterpriseDto>> response) {
                        if (response.isSuccessful()) {
                            // A successful response with no body sets null on the LiveData.
                            List<EnterpriseDto> enterprisesDto = response.body();
                            data.setValue(enterprisesDto);
                        } else {
                            Timber.e("** Error: %s", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<EnterpriseDto>> call, Throwable t) {
                        Timber.d("ListEnterprise::onFail: t=%s", t.getMessage());
                    }
                });
        return data;
    }

    public LiveData<EnrollmentEntity> getEnrollment() {
        return mEnrollmentDao.getEnrollment();
    }

    /**
     * Synchronous read of the single row, returning null when no row exists, as every caller in
     * this class checks; getEnrollment above gives the DAO's observable form instead.
     */
    public EnrollmentEntity getEnrollmentSync() {
        return mEnrollmentDao.getEnrollmentSync();
    }

    /**
     * Makes a blocking execute() call, so it must run on the executor. It uses postValue for that
     * reason. On a non-2xx response, the JSON error body, if any, is parsed into ErrorDto and sent
     * as the failure extras. I/O errors, including reading that body, and a body that is not JSON
     * end as FAILED with no extras.
     */
    private void enrollDevice(String enterpriseId, MutableLiveData<EnrollmentState> data) {
        try {
            // The same DTO is logged, adjusted and then sent as the request body.
            DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
            Timber.d(
                    "** enrollDevice: enterpriseId=" + enterpriseId + " device=" + deviceDto.getDeviceId()
                            + " androidId=" + deviceDto.getAndroidId() +
                            " firebase=" + deviceDto.getFirebaseToken());

            // The account type from the stored extras overrides the DTO field only when non-empty;
            // otherwise the DTO keeps the value the device repository put there.
            String accountType = getPreConfiguredAccountType(mAdminExtras);
            if (!TextUtils.isEmpty(accountType))
                deviceDto.setGoogleAccountType(accountType);

            // The device id goes both into the request path and, inside the DTO, into the body.
            Response<EnrollmentDto> response =
                    mObrovanEMMService.enrollDevice(enterpriseId,
                            deviceDto.getDeviceId(), deviceDto).execute();
            if (response.isSuccessful()) {
                EnrollmentDto enrollmentDto = response.body();
                // ENROLLED carries the EnrollmentDto as extras; the state machine casts it back to
                // read the authentication token for adding the work account.
                data.postValue(new EnrollmentState(EnrollmentState.ENROLLED, enrollmentDto));
            } else {
                Gson gson = new Gson();
                ErrorDto errorDto = null;
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    errorDto = gson.fromJson(errorBody.string(), ErrorDto.class);
                }
                Timber.d("EnrollmentEntity failed - 1");
                // No branch of the state machine handles FAILED, so the flow stops here and
                // observers see FAILED as the last state.
                data.postValue(new EnrollmentState(EnrollmentState.FAILED, errorDto));
            }
        } catch (IOException | JsonParseException e) {
            Timber.d("EnrollmentEntity failed - 2");
            data.postValue(new EnrollmentState(EnrollmentState.FAILED));
        }
    }

    /**
     * Moves the blocking enroll call onto the executor so the switchMap function that starts it
     * returns at once.
     */
    private void enrollDeviceAsync(final String enterpriseId, final MutableLiveData<EnrollmentState> data) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                enrollDevice(enterpriseId, data);
            }
        });
    }

    /**
     * Sends the whole device DTO with the new token to the update endpoint and blocks for the
     * response. Success and failure are only logged, so callers learn nothing of the outcome; run
     * it off the main thread or through updateFirebaseTokenAsync.
     */
    public void updateFirebaseToken(final String enterpriseId, final String firebaseToken, final MutableLiveData<EnrollmentState> data) {
        try {
            DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
            deviceDto.setFirebaseToken(firebaseToken);
            Timber.d(
                    "** updateFirebaseToken: deviceId=" + deviceDto.getDeviceId() + " androidId=" + deviceDto.getAndroidId()
                            + " token=" + firebaseToken);

            Response<?> response = mObrovanEMMService.updateDevice(enterpriseId, deviceDto.getDeviceId(),
                    deviceDto).execute();
            if (response.isSuccessful())
                Timber.d("** updateFirebaseToken success");
            else
                Timber.d("** updateFirebaseToken failed");
        } catch (Exception e) {
            Timber.d("EnrollmentEntity failed: " + e.getMessage());
        }
    }

    public void updateFirebaseTokenAsync(final String enterpriseId, final String firebaseToken, final MutableLiveData<EnrollmentState> data) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateFirebaseToken(enterpriseId, firebaseToken, data);
            }
        });
    }

    /**
     * Adds the work account with the token from the enroll response. A null DTO, such as a 2xx
     * response with an empty body, goes straight to FAILED; a library failure posts
     * ADDING_WORK_ACCOUNT_FAILED, which the state machine answers with one removal of all work
     * accounts.
     */
    private void addAndroidForWorkAccounts(
            final EnterpriseDto enterpriseDto,
            final EnrollmentDto enrollmentDto,
            final MutableLiveData<EnrollmentState> data) {

        if (enrollmentDto == null) {
            updateEnrollmentState(data, EnrollmentState.FAILED);
            return;
        }

        mAfwAccountSupport.addAndroidForWorkAccount(enrollmentDto.getAuthenticationToken(),
                new WorkAccountAddedCallback() {
                    @Override
                    public void onAccountReady(Account account, String deviceHint) {
                        Timber.d("addAccount done: " + account.name + " deviceHint=" + deviceHint);
                        // Saving the enterprise is handed to the executor as its own task; the
                        // ADDED_WORK_ACCOUNT post below does not wait for it to finish.
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                setEnterprise(enterpriseDto);
                            }
                        });
                        updateEnrollmentState(data, EnrollmentState.ADDED_WORK_ACCOUNT);
                    }

                    @Override
                    public void onFailure(WorkAccountAddedCallback.Error error) {
                        Timber.d("addAccount failed: %s", error);
                        updateEnrollmentState(data, EnrollmentState.ADDING_WORK_ACCOUNT_FAILED);
                    }
                });
    }


    /**
     * Reuses the current state object when there is one, changing only its state and keeping its
     * extras, then posts it; null data makes this a no-op. Example: after ENROLLED carrying an
     * EnrollmentDto, posting ADDED_WORK_ACCOUNT keeps that same DTO as extras. Since postValue is
     * asynchronous, getValue may still show an earlier state, and setState mutates an object that
     * observers may already hold.
     */
    private void updateEnrollmentState(MutableLiveData<EnrollmentState> data, int state) {
        if (data == null)
            return;

        EnrollmentState enrollmentState = data.getValue();
        if (enrollmentState == null)
            enrollmentState = new EnrollmentState(state);
        else
            enrollmentState.setState(state);
        data.postValue(enrollmentState);
    }

    /**
     * Runs the account step on the executor so the switchMap function that triggers it does not
     * block.
     */
    private void addAndroidForWorkAccountsAsync(
            final EnterpriseDto enterpriseDto,
            final EnrollmentDto enrollmentDto,
            final MutableLiveData<EnrollmentState> data) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                addAndroidForWorkAccounts(enterpriseDto, enrollmentDto, data);
            }
        });
    }


    /**
     * Removes every work account; success posts ENROLLED, which sends the state machine back to
     * adding the account with the EnrollmentDto still kept as extras by updateEnrollmentState.
     * Failure posts FAILED, which ends the flow.
     */
    private void removeWorkAccounts(final MutableLiveData<EnrollmentState> data) {

        mAfwAccountSupport.removeAllAndroidForWorkAccounts(new WorkAccountsRemovedCallback() {
            @Override
            public void onSuccess() {
                Timber.d("removeAllAndroidForWorkAccounts done");
                updateEnrollmentState(data, EnrollmentState.ENROLLED);
            }

            @Override
            public void onFailure(WorkAccountsRemovedCallback.Error error) {
                Timber.d("removeAllAndroidForWorkAccounts failed: %s", error);
                updateEnrollmentState(data, EnrollmentState.FAILED);
            }
        }
        );
    }


    /**
     * Executor wrapper used by the ADDING_WORK_ACCOUNT_FAILED branch of the state machine.
     */
    private void removeWorkAccountsAsync(
            final MutableLiveData<EnrollmentState> data) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                removeWorkAccounts(data);
            }
        });
    }

    public LiveData<EnrollmentState> enrollDevice(final EnterpriseDto enterpriseDto) {
        // Internal channel that every step posts to; the executor tasks and library callbacks
        // below capture it, while callers only ever see liveState.
        final MutableLiveData<EnrollmentState> data = new MutableLiveData<>();

        // Drives enrollment as a state machine. Every state posted to data reaches this function,
        // which starts the next async step and returns a fresh LiveData holding that state so
        // observers see each one. The path is PENDING, ENSURING_WORK_ENVIRONMENT,
        // ENSURED_WORK_ENVIRONMENT, ENROLLED, ADDED_WORK_ACCOUNT, then COMPLETE.
        // switchMap only observes data while liveState has an active observer, so the steps
        // advance only while the caller is observing.
        final LiveData<EnrollmentState> liveState = Transformations.switchMap(data, new Function<EnrollmentState, LiveData<EnrollmentState>>() {
            // Lives in this Function instance, so each call to enrollDevice gets its own single
            // removal attempt; it is never reset afterwards.
            private boolean workAccountsRemoved;

            @Override
            public LiveData<EnrollmentState> apply(EnrollmentState enrollmentState) {

                // PENDING is posted only at the end of this method, so this branch runs once per
                // enrollment and starts the chain.
                if (enrollmentState.getState() == EnrollmentState.PENDING) {
                    Timber.d("** PENDING");
                    ensureWorkingEnvironmentAsync(data);
                }

                if (enrollmentState.getState() == EnrollmentState.ENROLLED) {
                    Timber.d("** ENROLLED");
                    // The extras are the DTO from the enroll call, or after a work-account removal
                    // the same object kept by updateEnrollmentState; a null DTO makes
                    // addAndroidForWorkAccounts post FAILED.
                    addAndroidForWorkAccountsAsync(enterpriseDto, (EnrollmentDto) enrollmentState.getExtras(), data);
                }
                if (enrollmentState.getState() == EnrollmentState.ENSURED_WORK_ENVIRONMENT) {
                    Timber.d("** ENSURED_WORK_ENVIRONMENT");
                    // Reaching ENSURED_WORK_ENVIRONMENT means the library callback succeeded, so
                    // the server enroll call can start.
                    enrollDeviceAsync(enterpriseDto.getId(), data);
                }
                if (enrollmentState.getState() == EnrollmentState.ADDED_WORK_ACCOUNT) {
                    Timber.d("** ADDED_WORK_ACCOUNT");

                    // COMPLETE is posted before the token registration call runs.
                    updateEnrollmentState(data, EnrollmentState.COMPLETE);
                    FirebaseUtil.registerFirebaseToken(EnrollmentRepository.this);
                }

                if (enrollmentState.getState() == EnrollmentState.ADDING_WORK_ACCOUNT_FAILED) {
                    Timber.d("** ADDING_WORK_ACCOUNT_FAILED");
                    // Failing to add the account leads to removing all work accounts, whose
                    // outcome re-enters the chain as ENROLLED or FAILED. A second
                    // failure after that retry ends as FAILED.
                    if (workAccountsRemoved) {
                        updateEnrollmentState(data, EnrollmentState.FAILED);
                    } else {
                        workAccountsRemoved = true;
                        removeWorkAccountsAsync(data);
                    }
                }

                // Every state, including ones with no branch above such as COMPLETE, FAILED and
                // ENSURING_WORK_ENVIRONMENT_FAILED, is wrapped in a fresh LiveData whose value is
                // set right away; a new instance each time makes switchMap switch sources and emit
                // it to observers.
                MutableLiveData<EnrollmentState> newData = new MutableLiveData<>();
                newData.setValue(enrollmentState);
                return newData;
            }
        });

        // postValue lets this method be called from any thread; the PENDING value reaches the
        // switchMap function on the main thread once liveState is observed.
        data.postValue(new EnrollmentState(EnrollmentState.PENDING));
        return liveState;
    }


    /**
     * Posts ENSURING_WORK_ENVIRONMENT first so observers see progress, then waits on the library:
     * success posts ENSURED_WORK_ENVIRONMENT, which the state machine turns into the enroll call.
     * Failure posts a new state object carrying the library error as extras instead of reusing the
     * current one, and no branch handles it, so the flow stops there.
     */
    private void ensureWorkingEnvironment(
            final MutableLiveData<EnrollmentState> data) {
        updateEnrollmentState(data, EnrollmentState.ENSURING_WORK_ENVIRONMENT);
        mAfwAccountSupport
                .ensureWorkingEnvironment(new WorkingEnvironmentCallback() {
                    @Override
                    public void onSuccess() {
                        Timber.d("ensureWorkingEnvironment done");
                        updateEnrollmentState(data, EnrollmentState.ENSURED_WORK_ENVIRONMENT);
                    }

                    @Override
                    public void onFailure(WorkingEnvironmentCallback.Error error) {
                        Timber.d("ensureWorkingEnvironment failed: %s", error);
                        data.postValue(new EnrollmentState(EnrollmentState.ENSURING_WORK_ENVIRONMENT_FAILED, error));
                    }
                });
    }

    /**
     * Public so the state machine's PENDING step and other callers can start the environment check
     * on the executor.
     */
    public void ensureWorkingEnvironmentAsync(
            final MutableLiveData<EnrollmentState> data) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ensureWorkingEnvironment(data);
            }
        });
    }

    /**
     * Updates enterprise id and name on the existing row and leaves its other fields, such as
     * consent and auth token, untouched; with no row it inserts one with id 1. synchronized keeps
     * this read-then-write from interleaving with the other synchronized setters on this instance.
     */
    private synchronized void setEnterprise(EnterpriseDto enterpriseDto) {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            enrollmentEntity.enterpriseId = enterpriseDto.getId();
            enrollmentEntity.enterpriseName = enterpriseDto.getName();
            mEnrollmentDao.update(enrollmentEntity);
        } else {
            enrollmentEntity =
                    EnrollmentEntity.builder()
                            .id(1)
                            .enterpriseId(enterpriseDto.getId())
                            .enterpriseName(enterpriseDto.getName())
                            .build();
            mEnrollmentDao.insert(enrollmentEntity);
        }
    }

    /**
     * Deletes the row if there is one; a missing row is a no-op.
     */
    private void resetEnrollment() {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            mEnrollmentDao.delete(enrollmentEntity);
        }
    }

    /**
     * Records a silent enrollment in one write: enterprise, auth token, and both consent and the
     * completion-shown flag set true without going through setUserConsent or
     * setEnrollmentCompleteShown. The token stored here is the one enableAFWAccount later reads.
     */
    private synchronized void setSilentEnrollmentComplete(EnrollmentDto enrollmentDto,
                                                          EnterpriseDto enterpriseDto) {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            enrollmentEntity.enterpriseId = enterpriseDto.getId();
            enrollmentEntity.enterpriseName = enterpriseDto.getName();
            enrollmentEntity.enrollment_complete_shown = true;
            enrollmentEntity.userConsent = true;
            enrollmentEntity.authToken = enrollmentDto.getAuthenticationToken();
            mEnrollmentDao.update(enrollmentEntity);
        } else {
            enrollmentEntity =
                    EnrollmentEntity.builder()
                            .id(1)
                            .enterpriseId(enterpriseDto.getId())
                            .enterpriseName(enterpriseDto.getName())
                            .userConsent(true)
                            .enrollment_complete_shown(true)
                            .authToken(enrollmentDto.getAuthenticationToken())
                            .build();
            mEnrollmentDao.insert(enrollmentEntity);
        }
    }


    /**
     * Update-only: with no row the flag is dropped rather than creating one.
     */
    public synchronized void setPolicyChanged(boolean policyChanged) {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            enrollmentEntity.policyChanged = policyChanged;
            mEnrollmentDao.update(enrollmentEntity);
        }
    }

    public void setPolicyChangedAsync(final boolean policyChanged) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setPolicyChanged(policyChanged);
            }
        });
    }

    /**
     * Same delete-if-present behaviour as resetEnrollment, run synchronously on the caller's
     * thread.
     */
    public void reset() {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            mEnrollmentDao.delete(enrollmentEntity);
        }
    }

    /**
     * Wipes only when the caller or this app holds MASTER_CLEAR. From API 34 (UPSIDE_DOWN_CAKE) it
     * calls wipeDevice with WIPE_RESET_PROTECTION_DATA, which also clears factory reset protection
     * data; older versions call wipeData with no flags. Without the permission it only shows a
     * Toast, which needs a thread with a Looper, such as the main thread.
     */
    public void resetDevice() {
        int result = mContext.checkCallingOrSelfPermission(
                Manifest.permission.MASTER_CLEAR);
        if (result == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mDevicePolicyManager.wipeDevice(
                        DevicePolicyManager.WIPE_RESET_PROTECTION_DATA);
            } else {
                mDevicePolicyManager.wipeData(0);
            }
        } else {
            Toast.makeText(mContext,
                    "Permission not set for Reset Device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs on the calling thread, then records consent on the executor.
     */
    public void setUserConsentAsync(final boolean userConsent) {
        Timber.d("**setUserConsentAsync: " + userConsent);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setUserConsent(userConsent);
            }
        });
    }

    /**
     * Unlike setPolicyChanged, this creates the row (id 1, only consent set) when none exists, so
     * consent can be stored before any enterprise is chosen; setEnterprise later updates that same
     * row.
     */
    public synchronized void setUserConsent(final boolean userConsent) {
        Timber.d("**setUserConsent: " + userConsent);
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            Timber.d("**setUserConsent - 1");
            enrollmentEntity.userConsent = userConsent;
            mEnrollmentDao.update(enrollmentEntity);
        } else {
            Timber.d("**setUserConsent - 2");
            enrollmentEntity =
                    EnrollmentEntity.builder()
                            .id(1)
                            .userConsent(userConsent)
                            .build();
            mEnrollmentDao.insert(enrollmentEntity);
        }
    }

    /**
     * Marks completion as shown and then schedules the same seven jobs as enrollSilently, all in
     * one executor task; the jobs are scheduled even when no row exists and the flag was not
     * stored.
     */
    public void setEnrollmentCompleteShownAsync() {
        Timber.d("**setEnrollmentCompleteShownAsync");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setEnrollmentCompleteShown();
                SyncPolicyJob.scheduleJob(mContext);
                SyncBrictechJob.scheduleJob(mContext);
                SyncDpcAppJob.scheduleJob(mContext);
                SyncRebootJob.scheduleJob(mContext);

                SyncBrictechLocksJob.scheduleJob(mContext);
                BrictechNetworkConnectivityJob.scheduleJob(mContext);
                BrictechBubbleMakerB3InventoryScanJob.scheduleJob(mContext);
            }
        });
    }

    /**
     * Update-only: with no row nothing is written.
     */
    public synchronized void setEnrollmentCompleteShown() {
        EnrollmentEntity enrollmentEntity =
                mEnrollmentDao.getEnrollmentSync();
        if (enrollmentEntity != null) {
            enrollmentEntity.enrollment_complete_shown = true;
            mEnrollmentDao.update(enrollmentEntity);
        }
    }

    /**
     * Runs the whole silent flow on the executor, then schedules the jobs whether or not it
     * succeeded, because doEnrollSilently reports failure by broadcast rather than by return
     * value. adminExtras must not be null, since it is read directly.
     */
    public void enrollSilently(final PersistableBundle adminExtras) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doEnrollSilently(adminExtras);
                SyncPolicyJob.scheduleJob(mContext);
                SyncBrictechJob.scheduleJob(mContext);
                SyncDpcAppJob.scheduleJob(mContext);
                SyncRebootJob.scheduleJob(mContext);
                SyncBrictechLocksJob.scheduleJob(mContext);
                BrictechNetworkConnectivityJob.scheduleJob(mContext);
                BrictechBubbleMakerB3InventoryScanJob.scheduleJob(mContext);
            }
        });
    }

    /**
     * Decodes the stoken extra as URL-safe Base64 and splits it on ':'. Only exactly three parts
     * with non-empty second and third parts pass, used as username and password. Example: a
     * decoded "x:user:pw" gives {"x", "user", "pw"}, while "x:user:" gives two parts because split
     * drops trailing empty strings, so it fails. Invalid Base64 throws IllegalArgumentException,
     * caught to return null, and a password containing ':' yields more than three parts and is
     * rejected.
     */
    private String[] getParsedSToken(PersistableBundle adminExtras) {
        String sToken = adminExtras.getString(DPC_EXTRA_SILENT_TOKEN);
        if (!TextUtils.isEmpty(sToken)) {
            try {
                String decodedSToken = new String(Base64.decode(sToken, Base64.URL_SAFE));
                if (!TextUtils.isEmpty(decodedSToken)) {
                    String[] sTokenArray = decodedSToken.split(":");
                    if (sTokenArray.length == 3) {
                        String username = sTokenArray[1], password = sTokenArray[2];
                        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                            return sTokenArray;
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return null;
    }

    /**
     * Undoes partial progress by clearing sign-in state and deleting the enrollment row, then
     * sends the "enroll-silently-failed" local broadcast carrying the original extras.
     */
    private void onEnrollSilentlyFailed(PersistableBundle adminExtras) {
        mSignInRepository.resetAuthentication();
        resetEnrollment();
        LocalBroadcast.sendBroadcast(mContext, "enroll-silently-failed",
                adminExtras);
    }

    /**
     * Steps run in order and each failure ends in onEnrollSilentlyFailed: parse the token, sign in
     * synchronously with its username and password, list enterprises and pick the one whose id
     * equals the enterprise_id extra, enroll, then store the record and start adding the work
     * account. An id absent from the returned list fails before any enroll call.
     */
    private void doEnrollSilently(PersistableBundle adminExtras) {
        boolean success = false;
        EnterpriseDto enterprise = null;
        String enterpriseId = adminExtras.getString(DPC_EXTRA_EID);
        DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
        String[] tokenArray = getParsedSToken(adminExtras);
        if (tokenArray == null) {
            onEnrollSilentlyFailed(adminExtras);
            return;
        }
        if (mSignInRepository.signInSync(tokenArray[1], tokenArray[2])) {
            try {
                Call<List<EnterpriseDto>> enterprisesCall = mObrovanEMMService.listEnterprises();
                Response<List<EnterpriseDto>> enterprisesResponse = enterprisesCall.execute();
                if (enterprisesResponse.isSuccessful()) {
                    for (EnterpriseDto e : enterprisesResponse.body()) {
                        // A null enterprise_id extra never equals a listed id, so it fails as not
                        // found.
                        if (e.getId().equals(enterpriseId)) {
                            enterprise = e;
                            success = true;
                            break;
                        }
                    }
                }
                if (success) {
                    // Reads the account type from the bundle passed in, not from the stored extras
                    // used by interactive enrollment.
                    String accountType = getPreConfiguredAccountType(adminExtras);
                    if (!TextUtils.isEmpty(accountType))
                        deviceDto.setGoogleAccountType(accountType);

                    Response<EnrollmentDto> response =
                            mObrovanEMMService.enrollDevice(enterpriseId,
                                    deviceDto.getDeviceId(), deviceDto).execute();
                    if (response.isSuccessful()) {
                        EnrollmentDto enrollmentDto = response.body();
                        // The record is saved before the work account exists; finalizeAFWAccount
                        // only logs its own failures, so a failed account add leaves the
                        // enrollment stored and sends no failure broadcast.
                        setSilentEnrollmentComplete(enrollmentDto, enterprise);
                        finalizeAFWAccount(enrollmentDto);
                    } else {
                        Gson gson = new Gson();
                        ErrorDto errorDto = null;
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            // A body that is not JSON throws JsonParseException, which the catch
                            // below sends down the same failure path.
                            errorDto = gson.fromJson(errorBody.string(), ErrorDto.class);
                        }
                        Timber.d("EnrollmentEntity failed - 1");
                        onEnrollSilentlyFailed(adminExtras);
                    }
                } else {
                    onEnrollSilentlyFailed(adminExtras);
                }
            } catch (IOException | JsonParseException e) {
                Timber.d("EnrollmentEntity failed - 2");
                onEnrollSilentlyFailed(adminExtras);
            }
        } else {
            onEnrollSilentlyFailed(adminExtras);
        }
    }

    /**
     * Chains two library calls: ensure the working environment, then add the work account with the
     * enrollment token, and on success send the "policy-changed" local broadcast. Either failure
     * is only logged.
     */
    private void finalizeAFWAccount(final EnrollmentDto enrollmentDto) {
        mAfwAccountSupport
                .ensureWorkingEnvironment(new WorkingEnvironmentCallback() {
                    @Override
                    public void onSuccess() {
                        Timber.d("ensureWorkingEnvironment done");
                        mAfwAccountSupport.addAndroidForWorkAccount(enrollmentDto.getAuthenticationToken(),

                                new WorkAccountAddedCallback() {
                                    @Override
                                    public void onAccountReady(Account account, String deviceHint) {
                                        Timber.d("addAccount done: " + account.name + " deviceHint=" + deviceHint);
                                        LocalBroadcast.sendBroadcast(mContext, "policy-changed");
                                    }

                                    @Override
                                    public void onFailure(WorkAccountAddedCallback.Error error) {
                                        Timber.d("addAccount failed: %s", error);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(WorkingEnvironmentCallback.Error error) {
                        Timber.d("ensureWorkingEnvironment failed: %s", error);
                    }
                });
    }

    /**
     * Runs the account setup on the executor, because enableAFWAccount reads the enrollment row
     * synchronously.
     */
    public void enrollAFWAccount() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                enableAFWAccount();
            }
        });

    }

    /**
     * Reads the row once before the callbacks, so the authToken used is the one stored at call
     * time, typically by setSilentEnrollmentComplete; it then runs the same environment, account
     * and broadcast chain as finalizeAFWAccount.
     */
    private void enableAFWAccount() {
        EnrollmentEntity activeEnrollment =
                mEnrollmentDao.getEnrollmentSync();

        mAfwAccountSupport
                .ensureWorkingEnvironment(new WorkingEnvironmentCallback() {
                    @Override
                    public void onSuccess() {
                        Timber.d("enableWorkingEnvironment done");
                        mAfwAccountSupport.addAndroidForWorkAccount(activeEnrollment.authToken,

                                new WorkAccountAddedCallback() {
                                    @Override
                                    public void onAccountReady(Account account, String deviceHint) {
                                        Timber.d("addAccount done: " + account.name + " deviceHint=" + deviceHint);
                                        LocalBroadcast.sendBroadcast(mContext, "policy-changed");
                                    }

                                    @Override
                                    public void onFailure(WorkAccountAddedCallback.Error error) {
                                        Timber.d("addAccount failed: %s", error);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(WorkingEnvironmentCallback.Error error) {
                        Timber.d("ensureWorkingEnvironment failed: %s", error);
                    }
                });
    }

}
