/*
 * Builds BrictechNetworkConnectivityService instances from two providers. get delegates to
 * provideInstance, which constructs the service with a Context and then sets its
 * BrictechActivityService field through the members injector, so that field is filled only after
 * the constructor returns. create wraps the providers in a new factory, while
 * newBrictechNetworkConnectivityService calls the constructor alone and leaves that field unset.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechNetworkConnectivityService_Factory implements Factory<BrictechNetworkConnectivityService> {
  private final Provider<Context> contextProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechNetworkConnectivityService_Factory(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.contextProvider = contextProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  @Override
  public BrictechNetworkConnectivityService get() {
    return provideInstance(contextProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechNetworkConnectivityService provideInstance(
      Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    // Each call pulls values from both providers again; whether instances are shared depends on
    // the providers passed in.
    BrictechNetworkConnectivityService instance = new BrictechNetworkConnectivityService(contextProvider.get());
    BrictechNetworkConnectivityService_MembersInjector.injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    return instance;
  }

  public static BrictechNetworkConnectivityService_Factory create(
      Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechNetworkConnectivityService_Factory(contextProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechNetworkConnectivityService newBrictechNetworkConnectivityService(
      Context context) {
    return new BrictechNetworkConnectivityService(context);
  }
}
