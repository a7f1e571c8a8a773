/*
 * Dagger factory for BrictechFeasyBeaconService. It builds the service from the Context provider
 * and then sets its activity service field through the members injector. Every get() call
 * constructs a new instance, and both providers are asked for a value at that time.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechFeasyBeaconService_Factory implements Factory<BrictechFeasyBeaconService> {
  private final Provider<Context> contextProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechFeasyBeaconService_Factory(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.contextProvider = contextProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  @Override
  public BrictechFeasyBeaconService get() {
    return provideInstance(contextProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechFeasyBeaconService provideInstance(
      Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    // The constructor runs first, so its scanner setup happens before the activity service is
    // injected.
    BrictechFeasyBeaconService instance = new BrictechFeasyBeaconService(contextProvider.get());
    BrictechFeasyBeaconService_MembersInjector.injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    return instance;
  }

  public static BrictechFeasyBeaconService_Factory create(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechFeasyBeaconService_Factory(contextProvider, mBrictechActivityServiceProvider);
  }

  /**
   * Constructs the service without member injection. mBrictechActivityService stays null unless
   * the members injector sets it afterwards.
   */
  public static BrictechFeasyBeaconService newBrictechFeasyBeaconService(Context context) {
    return new BrictechFeasyBeaconService(context);
  }
}
