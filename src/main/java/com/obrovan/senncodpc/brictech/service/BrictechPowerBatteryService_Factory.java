/*
 * Dagger Factory that builds BrictechPowerBatteryService. It constructs the service with a Context
 * from one provider, then sets its mBrictechActivityService field through the members injector, so
 * every instance returned by get or provideInstance has both dependencies in place. create wraps
 * the two providers into a factory. newBrictechPowerBatteryService builds an instance from a bare
 * Context and leaves the field unset.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechPowerBatteryService_Factory implements Factory<BrictechPowerBatteryService> {
  private final Provider<Context> contextProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechPowerBatteryService_Factory(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.contextProvider = contextProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  @Override
  public BrictechPowerBatteryService get() {
    return provideInstance(contextProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechPowerBatteryService provideInstance(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    // Construction has to come before injection because the field is set on the new object. Each
    // call to get calls both providers' get again.
    BrictechPowerBatteryService instance = new BrictechPowerBatteryService(contextProvider.get());
    BrictechPowerBatteryService_MembersInjector.injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    return instance;
  }

  public static BrictechPowerBatteryService_Factory create(
      Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechPowerBatteryService_Factory(contextProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechPowerBatteryService newBrictechPowerBatteryService(Context context) {
    return new BrictechPowerBatteryService(context);
  }
}
