/*
 * Dagger factory that builds a BrictechActivityRepository from a Context and a DeviceRepository,
 * each taken from its own Provider. create wraps the providers once, and every get call asks both
 * providers again through provideInstance, so the factory itself keeps no instance.
 * newBrictechActivityRepository skips providers and takes ready objects.
 */
package com.obrovan.senncodpc.brictech.repository;

import android.content.Context;

import com.obrovan.senncodpc.base.repository.DeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechActivityRepository_Factory implements Factory<BrictechActivityRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  public BrictechActivityRepository_Factory(Provider<Context> contextProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public BrictechActivityRepository get() {
    return provideInstance(contextProvider, deviceRepositoryProvider);
  }

  public static BrictechActivityRepository provideInstance(
      Provider<Context> contextProvider, Provider<DeviceRepository> deviceRepositoryProvider) {
    // Each call builds a new repository, with the Context argument fetched before the
    // DeviceRepository one.
    return new BrictechActivityRepository(contextProvider.get(), deviceRepositoryProvider.get());
  }

  public static BrictechActivityRepository_Factory create(
      Provider<Context> contextProvider, Provider<DeviceRepository> deviceRepositoryProvider) {
    return new BrictechActivityRepository_Factory(contextProvider, deviceRepositoryProvider);
  }

  public static BrictechActivityRepository newBrictechActivityRepository(Context context,
      DeviceRepository deviceRepository) {
    return new BrictechActivityRepository(context, deviceRepository);
  }
}
