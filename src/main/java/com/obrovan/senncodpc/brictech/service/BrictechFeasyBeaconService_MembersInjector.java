/*
 * Dagger members injector that sets BrictechFeasyBeaconService's activity service field.
 * injectMembers takes the value from the stored Provider, while the static helper lets the factory
 * pass a value it already has.
 */
package com.obrovan.senncodpc.brictech.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrictechFeasyBeaconService_MembersInjector implements MembersInjector<BrictechFeasyBeaconService> {
  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechFeasyBeaconService_MembersInjector(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  public static MembersInjector<BrictechFeasyBeaconService> create(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechFeasyBeaconService_MembersInjector(mBrictechActivityServiceProvider);
  }

  @Override
  public void injectMembers(BrictechFeasyBeaconService instance) {
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
  }

  public static void injectMBrictechActivityService(BrictechFeasyBeaconService instance,
      BrictechActivityService mBrictechActivityService) {
    // Writes the field directly. This requires the field to stay non-private and in this package.
    instance.mBrictechActivityService = mBrictechActivityService;
  }
}
