/*
 * Stores a bearer authorization string that callers set and query; intercept forwards each request
 * unchanged.
 */
package com.obrovan.senncodpc.network.repository;

import android.text.TextUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Response;

@Singleton
public class AuthInterceptor implements Interceptor {
    /**
     * Either null or "Bearer " followed by the token.
     */
    private String mToken;

    @Inject
    public AuthInterceptor() {
    }

    /**
     * Returns true only when the stored value changes. Example: setToken("bearer", "abc") stores
     * "Bearer abc" and returns true, and repeating the call returns false. An empty argument or a
     * non-bearer type clears a stored value.
     */
    public boolean setToken(String tokenType, String token) {
        if (!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(token)
                && TextUtils.equals(tokenType.toUpperCase(), "BEARER")) {
            String tokenString = String.format("Bearer %s", token);
            if (!TextUtils.equals(tokenString, mToken)) {
                mToken = tokenString;
                return true;
            }
        } else if (!TextUtils.isEmpty(mToken)) {
            mToken = null;
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public boolean hasToken() {
        return mToken != null;
    }
}
