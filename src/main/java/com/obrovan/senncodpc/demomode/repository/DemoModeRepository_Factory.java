/*
 * Dagger factory that builds a DemoModeRepository from four providers, pulling a context, an admin
 * component, a device policy manager and an executor on each get. It keeps no instance itself, so
 * any singleton caching is left to the component that wraps it. The static helpers let generated
 * code build either the factory or the repository directly.
 */
package com.obrovan.senncodpc.demomode.repository;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DemoModeRepository_Factory implements Factory<DemoModeRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ComponentName> adminProvider;

  private final Provider<DevicePolicyManager> devicePolicyManagerProvider;

  private final Provider<Executor> executorProvider;

  public DemoModeRepository_Factory(Provider<Context> contextProvider,
      Provider<ComponentName> adminProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<Executor> executorProvider) {
    this.contextProvider = contextProvider;
    this.adminProvider = adminProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public DemoModeRepository get() {
    // Builds a new repository on every call and never reuses an earlier one.
    return provideInstance(contextProvider, adminProvider, devicePolicyManagerProvider, executorProvider);
  }

  public static DemoModeRepository provideInstance(Provider<Context> contextProvider,
      Provider<ComponentName> adminProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<Executor> executorProvider) {
    // Each provider is asked once per construction, in constructor parameter order.
    return new DemoModeRepository(contextProvider.get(), adminProvider.get(), devicePolicyManagerProvider.get(), executorProvider.get());
  }

  public static DemoModeRepository_Factory create(Provider<Context> contextProvider,
      Provider<ComponentName> adminProvider,
      Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<Executor> executorProvider) {
    return new DemoModeRepository_Factory(contextProvider, adminProvider, devicePolicyManagerProvider, executorProvider);
  }

  public static DemoModeRepository newDemoModeRepository(Context context, ComponentName admin,
      DevicePolicyManager devicePolicyManager, Executor executor) {
    // Skips the providers, for callers that already hold all four dependencies.
    return new DemoModeRepository(context, admin, devicePolicyManager, executor);
  }
}
