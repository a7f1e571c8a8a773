/*
 * OkHttp interceptor that rebuilds each outgoing request with one added header and forwards the
 * copy down the chain. The header name and value are read from string resources on every request
 * through the application instance.
 */
package com.obrovan.senncodpc.network.repository;

import com.obrovan.senncodpc.ObrovanEMMApp;
import com.obrovan.senncodpc.R;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the Brictech API key, whose header and value are string resources, to every request.
 */
@Singleton
public class BrictechApiKeyInterceptor implements Interceptor {

    @Inject
    public BrictechApiKeyInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        ObrovanEMMApp app = ObrovanEMMApp.getInstance();
        // Request.Builder.header replaces any existing header of that name rather than adding a
        // second one.
        return chain.proceed(chain.request().newBuilder()
                .header(app.getString(R.string.brictech_api_key_header), app.getString(R.string.brictech_api_key))
                .build());
    }
}
