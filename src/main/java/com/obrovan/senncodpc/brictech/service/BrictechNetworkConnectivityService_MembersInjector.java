/*
 * Fills the injected BrictechActivityService field of an already constructed
 * BrictechNetworkConnectivityService. injectMembers reads the provider on every call and hands the
 * value to the static injectMBrictechActivityService, which the factory also calls directly after
 * construction.
 */
package com.obrovan.senncodpc.brictech.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrictechNetworkConnectivityService_MembersInjector implements MembersInjector<BrictechNetworkConnectivityService> {
  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechNetworkConnectivityService_MembersInjector(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  public static MembersInjector<BrictechNetworkConnectivityService> create(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechNetworkConnectivityService_MembersInjector(mBrictechActivityServiceProvider);
  }

  @Override
  public void injectMembers(BrictechNetworkConnectivityService instance) {
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
  }

  public static void injectMBrictechActivityService(
      BrictechNetworkConnectivityService instance, BrictechActivityService mBrictechActivityService) {
    // The direct field write works because the field is package-private and this class is in the
    // same package; any value already there is overwritten.
    instance.mBrictechActivityService = mBrictechActivityService;
  }
}
