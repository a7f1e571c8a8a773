/*
 * Dagger factory for DeviceRepository. get() and provideInstance build a new instance on each call
 * from the Context the provider returns at that moment; create wraps a provider, and
 * newDeviceRepository takes a Context directly.
 */
package com.obrovan.senncodpc.base.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceRepository_Factory implements Factory<DeviceRepository> {
    private final Provider<Context> contextProvider;

    public DeviceRepository_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceRepository get() {
        return provideInstance(contextProvider);
    }

    public static DeviceRepository provideInstance(Provider<Context> contextProvider) {
        // No caching happens here, so repeated get() calls return distinct objects.
        return new DeviceRepository(contextProvider.get());
    }

    public static DeviceRepository_Factory create(Provider<Context> contextProvider) {
        return new DeviceRepository_Factory(contextProvider);
    }

    public static DeviceRepository newDeviceRepository(Context context) {
        return new DeviceRepository(context);
    }
}
