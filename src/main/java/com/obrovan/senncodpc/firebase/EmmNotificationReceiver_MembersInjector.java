/*
 * Fills EmmNotificationReceiver's repository field for Dagger. injectMembers asks the provider for
 * a value on every call, so whether receivers share one repository depends on how that provider is
 * bound.
 */
package com.obrovan.senncodpc.firebase;

import com.obrovan.senncodpc.base.repository.DeviceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmmNotificationReceiver_MembersInjector implements
        MembersInjector<EmmNotificationReceiver> {
  private final Provider<DeviceRepository> mDeviceRepositoryProvider;

  public EmmNotificationReceiver_MembersInjector(
      Provider<DeviceRepository> mDeviceRepositoryProvider) {
    this.mDeviceRepositoryProvider = mDeviceRepositoryProvider;
  }

  public static MembersInjector<EmmNotificationReceiver> create(
      Provider<DeviceRepository> mDeviceRepositoryProvider) {
    return new EmmNotificationReceiver_MembersInjector(mDeviceRepositoryProvider);
  }

  @Override
  public void injectMembers(EmmNotificationReceiver instance) {
    injectMDeviceRepository(instance, mDeviceRepositoryProvider.get());
  }

  /**
   * Writes the field directly, which is why the receiver's field is package-private and not
   * private.
   */
  public static void injectMDeviceRepository(EmmNotificationReceiver instance,
      DeviceRepository mDeviceRepository) {
    instance.mDeviceRepository = mDeviceRepository;
  }
}
