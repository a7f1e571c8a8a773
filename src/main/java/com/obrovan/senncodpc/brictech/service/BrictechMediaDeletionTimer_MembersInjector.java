/*
 * Dagger members injector that assigns the DemoModeRepository and BrictechActivityService fields
 * of BrictechMediaDeletionTimer. injectMembers asks each stored Provider for its value, the
 * repository first. The two static helpers let the factory inject values it has already obtained.
 */
package com.obrovan.senncodpc.brictech.service;

import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrictechMediaDeletionTimer_MembersInjector implements MembersInjector<BrictechMediaDeletionTimer> {
  private final Provider<DemoModeRepository> mDemoModeRepositoryProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechMediaDeletionTimer_MembersInjector(
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.mDemoModeRepositoryProvider = mDemoModeRepositoryProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  public static MembersInjector<BrictechMediaDeletionTimer> create(
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechMediaDeletionTimer_MembersInjector(mDemoModeRepositoryProvider, mBrictechActivityServiceProvider);
  }

  @Override
  public void injectMembers(BrictechMediaDeletionTimer instance) {
    injectMDemoModeRepository(instance, mDemoModeRepositoryProvider.get());
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
  }

  public static void injectMDemoModeRepository(BrictechMediaDeletionTimer instance,
      DemoModeRepository mDemoModeRepository) {
    // Assigns the field directly. The field must stay non-private and in this package for this to
    // compile.
    instance.mDemoModeRepository = mDemoModeRepository;
  }

  public static void injectMBrictechActivityService(BrictechMediaDeletionTimer instance,
      BrictechActivityService mBrictechActivityService) {
    // Same direct assignment for the activity service field, under the same visibility rule.
    instance.mBrictechActivityService = mBrictechActivityService;
  }
}
