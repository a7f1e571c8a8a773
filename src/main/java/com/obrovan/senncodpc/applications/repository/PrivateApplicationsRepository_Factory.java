/*
 * Builds PrivateApplicationsRepository instances for dependency injection from providers of its
 * four constructor arguments. get delegates to provideInstance, which calls each provider once and
 * passes the results to the constructor, so every get yields a new repository. create wraps a set
 * of providers in a new factory, while newPrivateApplicationsRepository constructs directly from
 * values already in hand.
 */
package com.obrovan.senncodpc.applications.repository;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.network.repository.ObrovanEMMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateApplicationsRepository_Factory implements Factory<PrivateApplicationsRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ObrovanEMMService> obrovanEMMServiceProvider;

  private final Provider<DevicePolicyManager> devicePolicyManagerProvider;

  private final Provider<ComponentName> adminProvider;

  public PrivateApplicationsRepository_Factory(Provider<Context> contextProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    this.contextProvider = contextProvider;
    this.obrovanEMMServiceProvider = obrovanEMMServiceProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.adminProvider = adminProvider;
  }

  @Override
  public PrivateApplicationsRepository get() {
    // Each call resolves the providers afresh, so any scoping has to come from whatever wraps this
    // factory.
    return provideInstance(contextProvider, obrovanEMMServiceProvider, devicePolicyManagerProvider, adminProvider);
  }

  public static PrivateApplicationsRepository provideInstance(Provider<Context> contextProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    // Providers are resolved in constructor order: context, service, policy manager, admin
    // component.
    return new PrivateApplicationsRepository(contextProvider.get(), obrovanEMMServiceProvider.get(), devicePolicyManagerProvider.get(), adminProvider.get());
  }

  public static PrivateApplicationsRepository_Factory create(Provider<Context> contextProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider) {
    // Equivalent to the constructor; each call returns a new factory.
    return new PrivateApplicationsRepository_Factory(contextProvider, obrovanEMMServiceProvider, devicePolicyManagerProvider, adminProvider);
  }

  public static PrivateApplicationsRepository newPrivateApplicationsRepository(Context context,
      ObrovanEMMService obrovanEMMService, DevicePolicyManager devicePolicyManager,
      ComponentName admin) {
    // Bypasses providers entirely, for callers that already hold the dependencies.
    return new PrivateApplicationsRepository(context, obrovanEMMService, devicePolicyManager, admin);
  }
}
