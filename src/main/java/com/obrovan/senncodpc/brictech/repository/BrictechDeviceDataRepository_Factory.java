/*
 * Dagger factory for BrictechDeviceDataRepository, whose one dependency is a Context Provider. get
 * goes through provideInstance, which asks the provider again and builds a new repository each
 * time; the factory itself keeps no instance.
 */
package com.obrovan.senncodpc.brictech.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechDeviceDataRepository_Factory implements Factory<BrictechDeviceDataRepository> {
  private final Provider<Context> contextProvider;

  public BrictechDeviceDataRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BrictechDeviceDataRepository get() {
    return provideInstance(contextProvider);
  }

  public static BrictechDeviceDataRepository provideInstance(Provider<Context> contextProvider) {
    return new BrictechDeviceDataRepository(contextProvider.get());
  }

  public static BrictechDeviceDataRepository_Factory create(
      Provider<Context> contextProvider) {
    return new BrictechDeviceDataRepository_Factory(contextProvider);
  }

  /**
   * Builds from a Context the caller already holds, with no Provider involved.
   */
  public static BrictechDeviceDataRepository newBrictechDeviceDataRepository(Context context) {
    return new BrictechDeviceDataRepository(context);
  }
}
