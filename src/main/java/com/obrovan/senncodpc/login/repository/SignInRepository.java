/*
 * Obtains OAuth tokens from the OAuth service by password or refresh grant, keeps them as one
 * stored row through OAuthDao, and passes the token type and access token to AuthInterceptor.
 * signIn runs on the injected executor and reports through a LiveData, while signInSync,
 * refreshSync and refreshSyncSToken call execute() on the caller's thread and block it. When a
 * refresh is rejected, refreshSyncSToken retries with credentials unpacked from a stored security
 * token, or broadcasts a request for one. Every successful response goes through setOAuth, which
 * writes the row before updating the interceptor.
 */
package com.obrovan.senncodpc.login.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.brictech.model.BrictechSettings;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.database.OAuthDao;
import com.obrovan.senncodpc.database.OAuthEntity;
import com.obrovan.senncodpc.login.SignInState;
import com.obrovan.senncodpc.login.model.ObrovanOAuthModel;
import com.obrovan.senncodpc.login.services.ObrovanOAuthService;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One instance per injector component, so all callers share the same interceptor, DAO and
 * executor.
 */
@Singleton
public class SignInRepository {
    private final Context mContext;
    private final ObrovanOAuthService mObrovanOAuthService;
    private final OAuthDao mOAuthDao;
    /**
     * Runs signIn and the two token-clearing tasks off the caller's thread.
     */
    private final Executor mExecutor;
    /**
     * Given the token type and access token after each successful grant, and cleared by
     * resetAuthentication.
     */
    private final AuthInterceptor mAuthInterceptor;
    private final DeviceRepository mDeviceRepository;

    @Inject
    SignInRepository(
            Context context,
            ObrovanOAuthService obrovanOAuthService,
            AuthInterceptor authInterceptor,
            AppDb appDb,
            Executor executor,
            DeviceRepository deviceRepository
    ) {
        mContext = context;
        mObrovanOAuthService = obrovanOAuthService;
        // The DAO is taken once here; every read and write below goes through it.
        mOAuthDao = appDb.oAuthDao();
        mExecutor = executor;
        mAuthInterceptor = authInterceptor;
        mDeviceRepository = deviceRepository;
    }

    /**
     * Grant types passed as the first argument to token() and refresh().
     */
    private final String REFRESH_TOKEN = "refresh_token";
    private final String PASSWORD = "password";

    /**
     * Returns at once with an empty LiveData; each branch of the background task then posts one
     * state. A missing device or an IOException gives FAILED_NETWORK with stored tokens kept, a
     * non-2xx reply gives FAILED_PASSWORD and deletes them, and a 2xx reply stores the tokens and
     * gives LOGGED_IN.
     */
    public final MutableLiveData<SignInState> signIn(final String user, final String password) {
        final MutableLiveData<SignInState> currentState = new MutableLiveData<>();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The device id is part of the password grant, so without a device the attempt is
                // reported as a network failure.
                DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
                if (deviceDto != null) {
                    Call<ObrovanOAuthModel> call = mObrovanOAuthService
                            .token(PASSWORD, user, password, deviceDto.getDeviceId());
                    try {
                        Response<ObrovanOAuthModel> response = call.execute();
                        // Any non-2xx status, for example 401 or 500 alike, ends up reported as
                        // FAILED_PASSWORD.
                        if (response.isSuccessful()) {
                            oAuthSuccessful(currentState, response);
                        } else {
                            oAuthFailed(currentState, SignInState.FAILED_PASSWORD);
                        }
                    } catch (IOException e) {
                        oAuthFailed(currentState, SignInState.FAILED_NETWORK);
                    }
                } else {
                    oAuthFailed(currentState, SignInState.FAILED_NETWORK);
                }
            }
        });
        return currentState;
    }

    /**
     * Blocking variant returning true only when a 2xx reply was stored; unlike signIn, failures
     * leave the stored tokens untouched and are not told apart.
     */
    public boolean signInSync(String user, String password) {
        DeviceDto deviceDto = mDeviceRepository.getDeviceDto();
        if (deviceDto != null) {
            Call<ObrovanOAuthModel> call = mObrovanOAuthService
                    .token(PASSWORD, user, password, deviceDto.getDeviceId());
            try {
                Response<ObrovanOAuthModel> response = call.execute();
                if (response.isSuccessful()) {
                    setOAuth(response.body());
                    return true;
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * Stores before posting, so an observer reacting to LOGGED_IN already finds the new token in
     * the DAO and the interceptor.
     */
    private void oAuthSuccessful(
            MutableLiveData<SignInState> currentState,
            Response<ObrovanOAuthModel> response
    ) {
        setOAuth(response.body());
        // postValue hands the value to the main thread, so it can be called from the executor.
        currentState.postValue(SignInState.LOGGED_IN);
    }

    private void oAuthFailed(MutableLiveData<SignInState> currentState, SignInState error) {
        // Only rejected credentials clear stored tokens; network failures keep them so a later
        // refresh can still succeed.
        if (error == SignInState.FAILED_PASSWORD) {
            clearOAuth();
        }
        currentState.postValue(error);
    }

    /**
     * Blocking refresh that does nothing when no row is stored; an IOException is swallowed and
     * the old tokens stay, while a rejected refresh falls back to the security token.
     */
    public void refreshSync() {
        OAuthEntity oAuthEntity = mOAuthDao.getOAuthSync();
        if (oAuthEntity != null) {
            Call<ObrovanOAuthModel> call = mObrovanOAuthService
                    .refresh(REFRESH_TOKEN, oAuthEntity.refresh_token);
            try {
                Response<ObrovanOAuthModel> response = call.execute();
                if (response.isSuccessful()) {
                    setOAuth(response.body());
                } else {
                    // if the refresh token is also invalid then try to log in
                    // using the stored security token
                    refreshSyncSToken();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the security token from settings. A non-empty token is URL-safe Base64 decoded and
     * split on ':'; only exactly three parts are used, the second as user and the third as
     * password, so "a:bob:pw" gives user "bob" and password "pw", while a password holding ':'
     * gives more parts and nothing is sent. Decoding errors and any other exception are swallowed.
     */
    public void refreshSyncSToken() {
        String token = BrictechSettings.getInstance(mContext).getSecurityToken();
        if (!TextUtils.isEmpty(token)) {
            try {
                String decoded = new String(
                        Base64.decode(token, Base64.URL_SAFE));
                if (!TextUtils.isEmpty(decoded)) {
                    String[] parts = decoded.split(":");
                    if (parts.length == 3) {
                        String user = parts[1];
                        String password = parts[2];
                        // A grant is sent only while a row exists, so after resetAuthentication
                        // deletes it this path cannot sign in again.
                        if (mOAuthDao.getOAuthSync() != null) {
                            Call<ObrovanOAuthModel> call = mObrovanOAuthService
                                    .token(PASSWORD, user, password);
                            try {
                                Response<ObrovanOAuthModel> response = call.execute();
                                if (response.isSuccessful()) {
                                    // Successfully authenticated using the security token
                                    // Update the authentication information in the data store
                                    setOAuth(response.body());
                                }
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (token == null) {
            // Reached only for a null token; an empty string neither signs in nor requests a new
            // token.
            LocalBroadcast.sendBroadcast(mContext, "security-token-request");
        }
    }

    /**
     * Copies all five token fields; a null model leaves the entity unchanged, so setOAuth then
     * writes back old values or inserts a row holding only its id.
     */
    private void populateEntity(ObrovanOAuthModel model, OAuthEntity entity) {
        if (model == null) {
            return;
        }
        entity.access_token = model.getAccess_token();
        entity.expires_in = model.getExpires_in();
        entity.refresh_token = model.getRefresh_token();
        entity.scope = model.getScope();
        entity.token_type = model.getToken_type();
    }

    /**
     * Deletes the stored row if present but leaves the interceptor's token in place.
     */
    private void clearOAuth() {
        OAuthEntity oAuthEntity = mOAuthDao.getOAuthSync();
        if (oAuthEntity != null) {
            mOAuthDao.delete(oAuthEntity);
        }
    }

    public LiveData<OAuthEntity> getOAuth() {
        return mOAuthDao.getOAuth();
    }

    /**
     * Blocking read of the stored row; the callers here treat null as no tokens stored.
     */
    public OAuthEntity getOAuthSync() {
        return mOAuthDao.getOAuthSync();
    }

    /**
     * Updates the existing row or inserts a new one, then points the interceptor at the new token.
     */
    private void setOAuth(ObrovanOAuthModel oAuth) {
        OAuthEntity oAuthEntity = mOAuthDao.getOAuthSync();
        if (oAuthEntity != null) {
            populateEntity(oAuth, oAuthEntity);
            mOAuthDao.update(oAuthEntity);
        } else {
            // New rows always get id 0, the same id each time a row is created.
            oAuthEntity = OAuthEntity.builder().id(0).build();
            populateEntity(oAuth, oAuthEntity);
            mOAuthDao.insert(oAuthEntity);
        }
        mAuthInterceptor.setToken(oAuth.getToken_type(), oAuth.getAccess_token());
    }

    /**
     * Nulls only the stored access token, on the executor; the refresh token and the interceptor's
     * token stay, so refreshSync can still run.
     */
    public void clearAccessToken() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OAuthEntity oAuthEntity = mOAuthDao.getOAuthSync();
                if (oAuthEntity != null) {
                    oAuthEntity.access_token = null;
                    mOAuthDao.update(oAuthEntity);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread: deletes the row and clears the interceptor, after which both
     * refresh paths do nothing until a new sign-in.
     */
    public void resetAuthentication() {
        clearOAuth();
        mAuthInterceptor.setToken(null, null);
    }

    /**
     * Nulls only the stored refresh token, on the executor, keeping the access token and the
     * interceptor state.
     */
    public void clearRefreshToken() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                OAuthEntity oAuthEntity = mOAuthDao.getOAuthSync();
                if (oAuthEntity != null) {
                    oAuthEntity.refresh_token = null;
                    mOAuthDao.update(oAuthEntity);
                }
            }
        });
    }
}
