/*
 * Dagger factory for BrictechApiKeyInterceptor, which is constructed without arguments. create
 * always returns the one shared factory, while get, provideInstance and
 * newBrictechApiKeyInterceptor each build a new interceptor.
 */
package com.obrovan.senncodpc.network.repository;

import dagger.internal.Factory;

public final class BrictechApiKeyInterceptor_Factory implements Factory<BrictechApiKeyInterceptor> {
    private static final BrictechApiKeyInterceptor_Factory INSTANCE = new BrictechApiKeyInterceptor_Factory();

    @Override
    public BrictechApiKeyInterceptor get() {
        return provideInstance();
    }

    public static BrictechApiKeyInterceptor provideInstance() {
        return new BrictechApiKeyInterceptor();
    }

    public static BrictechApiKeyInterceptor_Factory create() {
        return INSTANCE;
    }

    public static BrictechApiKeyInterceptor newBrictechApiKeyInterceptor() {
        return new BrictechApiKeyInterceptor();
    }
}
