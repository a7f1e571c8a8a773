/*
 * Dagger members injector that writes InstallationCompleteService's package-private
 * mDevicePolicyManager field. injectMembers takes a value from the provider on each call and hands
 * it to the static setter, which can also be used on its own to set the field directly.
 */
package com.obrovan.senncodpc.applications.service;

import android.app.admin.DevicePolicyManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallationCompleteService_MembersInjector implements MembersInjector<InstallationCompleteService> {
  private final Provider<DevicePolicyManager> mDevicePolicyManagerProvider;

  public InstallationCompleteService_MembersInjector(
      Provider<DevicePolicyManager> mDevicePolicyManagerProvider) {
    this.mDevicePolicyManagerProvider = mDevicePolicyManagerProvider;
  }

  public static MembersInjector<InstallationCompleteService> create(
      Provider<DevicePolicyManager> mDevicePolicyManagerProvider) {
    return new InstallationCompleteService_MembersInjector(mDevicePolicyManagerProvider);
  }

  @Override
  public void injectMembers(InstallationCompleteService instance) {
    // The provider is queried per injection, so each service instance receives whatever the
    // provider returns at that moment.
    injectMDevicePolicyManager(instance, mDevicePolicyManagerProvider.get());
  }

  public static void injectMDevicePolicyManager(
      InstallationCompleteService instance, DevicePolicyManager mDevicePolicyManager) {
    instance.mDevicePolicyManager = mDevicePolicyManager;
  }
}
