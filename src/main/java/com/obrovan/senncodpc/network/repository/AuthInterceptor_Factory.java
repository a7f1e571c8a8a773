/*
 * Dagger factory for AuthInterceptor, which has no dependencies. create hands out one shared
 * factory, while get, provideInstance and newAuthInterceptor each build a new interceptor.
 */
package com.obrovan.senncodpc.network.repository;

import dagger.internal.Factory;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
    private static final AuthInterceptor_Factory INSTANCE = new AuthInterceptor_Factory();

    @Override
    public AuthInterceptor get() {
        return provideInstance();
    }

    public static AuthInterceptor provideInstance() {
        return new AuthInterceptor();
    }

    public static AuthInterceptor_Factory create() {
        return INSTANCE;
    }

    public static AuthInterceptor newAuthInterceptor() {
        return new AuthInterceptor();
    }
}
