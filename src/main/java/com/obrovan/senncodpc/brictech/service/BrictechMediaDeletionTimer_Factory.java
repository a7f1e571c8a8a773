/*
 * Dagger factory for BrictechMediaDeletionTimer. get() constructs a new timer object from the
 * Context provider, then injects the DemoModeRepository and the BrictechActivityService, in that
 * order, through the members injector. create only stores the providers, and none of them is
 * called until get() runs. newBrictechMediaDeletionTimer constructs without any injection.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechMediaDeletionTimer_Factory implements Factory<BrictechMediaDeletionTimer> {
  private final Provider<Context> contextProvider;

  private final Provider<DemoModeRepository> mDemoModeRepositoryProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechMediaDeletionTimer_Factory(Provider<Context> contextProvider,
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.contextProvider = contextProvider;
    this.mDemoModeRepositoryProvider = mDemoModeRepositoryProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  @Override
  public BrictechMediaDeletionTimer get() {
    return provideInstance(contextProvider, mDemoModeRepositoryProvider, mBrictechActivityServiceProvider);
  }

  public static BrictechMediaDeletionTimer provideInstance(Provider<Context> contextProvider,
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    // The constructor runs before the field injections. The Handler field is initialized at this
    // point, on the thread calling get().
    BrictechMediaDeletionTimer instance = new BrictechMediaDeletionTimer(contextProvider.get());
    BrictechMediaDeletionTimer_MembersInjector.injectMDemoModeRepository(instance, mDemoModeRepositoryProvider.get());
    BrictechMediaDeletionTimer_MembersInjector.injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    return instance;
  }

  public static BrictechMediaDeletionTimer_Factory create(Provider<Context> contextProvider,
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechMediaDeletionTimer_Factory(contextProvider, mDemoModeRepositoryProvider, mBrictechActivityServiceProvider);
  }

  /**
   * Skips injection, so mDemoModeRepository and mBrictechActivityService stay null unless the
   * members injector is applied afterwards.
   */
  public static BrictechMediaDeletionTimer newBrictechMediaDeletionTimer(Context context) {
    return new BrictechMediaDeletionTimer(context);
  }
}
