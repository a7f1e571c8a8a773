/*
 * Sets the mBrictechActivityService field of a BrictechPowerBatteryService that is already built.
 * injectMembers pulls a value from the stored provider on each call. The static
 * injectMBrictechActivityService takes a value that has already been fetched, which is how the
 * factory uses it.
 */
package com.obrovan.senncodpc.brictech.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrictechPowerBatteryService_MembersInjector implements MembersInjector<BrictechPowerBatteryService> {
  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  public BrictechPowerBatteryService_MembersInjector(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
  }

  public static MembersInjector<BrictechPowerBatteryService> create(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider) {
    return new BrictechPowerBatteryService_MembersInjector(mBrictechActivityServiceProvider);
  }

  @Override
  public void injectMembers(BrictechPowerBatteryService instance) {
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
  }

  public static void injectMBrictechActivityService(BrictechPowerBatteryService instance,
      BrictechActivityService mBrictechActivityService) {
    // Writes the field directly, so the field must be visible within this package; whatever
    // argument is passed is stored as is.
    instance.mBrictechActivityService = mBrictechActivityService;
  }
}
