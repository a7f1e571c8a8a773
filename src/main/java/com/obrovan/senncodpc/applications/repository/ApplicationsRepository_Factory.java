/*
 * Factory for ApplicationsRepository. It keeps one provider per constructor dependency: context,
 * database, device policy manager and admin component. On each get it pulls one value from every
 * provider and constructs a new repository, so each call yields a distinct instance. The static
 * create method wraps the four providers, and newApplicationsRepository builds straight from
 * values already in hand.
 */
package com.obrovan.senncodpc.applications.repository;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.database.AppDb;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationsRepository_Factory implements Factory<ApplicationsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<DevicePolicyManager> devicePolicyManagerProvider;

  private final Provider<ComponentName> adminProvider;

  public ApplicationsRepository_Factory(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    this.contextProvider = contextProvider;
    this.appDbProvider = appDbProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.adminProvider = adminProvider;
  }

  @Override
  public ApplicationsRepository get() {
    // Delegates to the static method, so the instance path and the static path construct the
    // repository the same way.
    return provideInstance(contextProvider, appDbProvider, devicePolicyManagerProvider, adminProvider);
  }

  public static ApplicationsRepository provideInstance(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    // Providers are called in constructor argument order: context, database, device policy
    // manager, then admin component.
    return new ApplicationsRepository(contextProvider.get(), appDbProvider.get(), devicePolicyManagerProvider.get(), adminProvider.get());
  }

  public static ApplicationsRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    return new ApplicationsRepository_Factory(contextProvider, appDbProvider, devicePolicyManagerProvider, adminProvider);
  }

  /**
   * Takes already resolved values, bypassing the providers entirely.
   */
  public static ApplicationsRepository newApplicationsRepository(Context context, AppDb appDb,
      DevicePolicyManager devicePolicyManager, ComponentName admin) {
    return new ApplicationsRepository(context, appDb, devicePolicyManager, admin);
  }
}
