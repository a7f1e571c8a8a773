/*
 * Dagger factory for DevicePolicyManager. It resolves a Context on demand and hands it to
 * AppModule.devicePolicyManager, and it refuses a null result. get() delegates to the static
 * provideInstance, which in turn calls proxyDevicePolicyManager; create() is the constructor
 * Dagger's generated component uses.
 */
package com.obrovan.senncodpc.di;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_DevicePolicyManagerFactory implements Factory<DevicePolicyManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  // Both arguments are stored as given, without null checks, and used on every get().
  public AppModule_DevicePolicyManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicePolicyManager get() {
    return provideInstance(module, contextProvider);
  }

  // contextProvider.get() runs before the module method, once per request.
  public static DevicePolicyManager provideInstance(AppModule module,
      Provider<Context> contextProvider) {
    return proxyDevicePolicyManager(module, contextProvider.get());
  }

  public static AppModule_DevicePolicyManagerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_DevicePolicyManagerFactory(module, contextProvider);
  }

  // Throws NullPointerException with this message if the module returns null.
  public static DevicePolicyManager proxyDevicePolicyManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.devicePolicyManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
