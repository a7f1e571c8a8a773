/*
 * Supplies BrictechActivityService to Dagger: it holds one Provider per constructor argument and,
 * on each get(), builds a new service from them without caching. create wraps given providers,
 * provideInstance builds from providers, and newBrictechActivityService builds from ready values;
 * all three paths end in the same constructor with the same argument order.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import com.obrovan.senncodpc.brictech.repository.BrictechActivityRepository;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository;
import com.obrovan.senncodpc.network.repository.BrictechAPIService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers are read only when an instance is built, so their own scoping decides whether
 * dependencies are shared.
 */
public final class BrictechActivityService_Factory implements Factory<BrictechActivityService> {
  private final Provider<Context> contextProvider;

  private final Provider<BrictechActivityRepository> brictechActivityRepositoryProvider;

  private final Provider<BrictechDeviceDataRepository> brictechDeviceDataRepositoryProvider;

  private final Provider<BrictechAPIService> brictechAPIServiceProvider;

  public BrictechActivityService_Factory(
      Provider<Context> contextProvider,
      Provider<BrictechActivityRepository> brictechActivityRepositoryProvider,
      Provider<BrictechDeviceDataRepository> brictechDeviceDataRepositoryProvider,
      Provider<BrictechAPIService> brictechAPIServiceProvider) {
    this.contextProvider = contextProvider;
    this.brictechActivityRepositoryProvider = brictechActivityRepositoryProvider;
    this.brictechDeviceDataRepositoryProvider = brictechDeviceDataRepositoryProvider;
    this.brictechAPIServiceProvider = brictechAPIServiceProvider;
  }

  @Override
  public BrictechActivityService get() {
    // Each call builds a distinct service with its own power-change batch; keeping a single
    // instance depends on how this factory is used.
    return provideInstance(contextProvider, brictechActivityRepositoryProvider, brictechDeviceDataRepositoryProvider, brictechAPIServiceProvider);
  }

  public static BrictechActivityService provideInstance(
      Provider<Context> contextProvider,
      Provider<BrictechActivityRepository> brictechActivityRepositoryProvider,
      Provider<BrictechDeviceDataRepository> brictechDeviceDataRepositoryProvider,
      Provider<BrictechAPIService> brictechAPIServiceProvider) {
    // Argument order must match the constructor: context, activity repository, device-data
    // repository, API service.
    return new BrictechActivityService(contextProvider.get(), brictechActivityRepositoryProvider.get(), brictechDeviceDataRepositoryProvider.get(), brictechAPIServiceProvider.get());
  }

  public static BrictechActivityService_Factory create(
      Provider<Context> contextProvider,
      Provider<BrictechActivityRepository> brictechActivityRepositoryProvider,
      Provider<BrictechDeviceDataRepository> brictechDeviceDataRepositoryProvider,
      Provider<BrictechAPIService> brictechAPIServiceProvider) {
    return new BrictechActivityService_Factory(contextProvider, brictechActivityRepositoryProvider, brictechDeviceDataRepositoryProvider, brictechAPIServiceProvider);
  }

  public static BrictechActivityService newBrictechActivityService(
      Context context,
      BrictechActivityRepository brictechActivityRepository,
      BrictechDeviceDataRepository brictechDeviceDataRepository,
      BrictechAPIService brictechAPIService) {
    return new BrictechActivityService(context, brictechActivityRepository, brictechDeviceDataRepository, brictechAPIService);
  }
}
