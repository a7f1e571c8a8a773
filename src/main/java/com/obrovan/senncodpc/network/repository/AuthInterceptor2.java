/*
 * Adds the stored OAuth access token to each outgoing request as a bearer header, and retries once
 * after a refresh when the server answers 401. The token is read synchronously from
 * SignInRepository on every call. intercept is synchronized, so concurrent requests through this
 * singleton wait while one of them refreshes.
 */
package com.obrovan.senncodpc.network.repository;

import android.text.TextUtils;

import com.obrovan.senncodpc.database.OAuthEntity;
import com.obrovan.senncodpc.login.repository.SignInRepository;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

@Singleton
public class AuthInterceptor2 implements Interceptor {
    private final static int HTTP_ERROR_AUTH_FAILED = 401;

    @Inject
    SignInRepository mSignInRepository;

    @Inject
    public AuthInterceptor2() {
    }

    private String getCurrentToken() {
        String access_token = null;
        // Blocking read that runs on the calling network thread.
        OAuthEntity oAuth = mSignInRepository.getOAuthSync();
        if (oAuth != null) access_token = oAuth.access_token;
        return access_token;
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        String access_token = getCurrentToken();

        // With no token, the request is sent without an Authorization header.
        if (TextUtils.isEmpty(access_token)) {
            Timber.d("No token");
            return chain.proceed(chain.request());
        }

        Request request = newRequestWithToken(chain.request(), access_token);
        okhttp3.Response response = chain.proceed(request);

        // If auth failed, refresh token and retry
        if (response.code() == HTTP_ERROR_AUTH_FAILED) {
            Timber.d("Authentication failed");
            // Releases the first response's body and connection before the chain is called a
            // second time.
            response.close();
            // The token is reread after the refresh. The retry's response is returned whatever its
            // code, so a request is retried at most once.
            mSignInRepository.refreshSync();
            access_token = getCurrentToken();
            request = newRequestWithToken(chain.request(), access_token);
            response = chain.proceed(request);
        }
        return response;
    }

    /**
     * header() replaces any Authorization header the request already has.
     */
    private Request newRequestWithToken(Request request, String access_token) {
        return request.newBuilder()
                .header("Authorization", String.format("Bearer %s", access_token))
                .build();
    }
}
