/*
 * Dagger factory for ObrovanOAuthService with no upstream dependencies; every get() calls
 * AppModule.provideObrovanOAuthService through the proxy method.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.login.services.ObrovanOAuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideObrovanOAuthServiceFactory implements Factory<ObrovanOAuthService> {
  private final AppModule module;

  public AppModule_ProvideObrovanOAuthServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ObrovanOAuthService get() {
    return provideInstance(module);
  }

  public static ObrovanOAuthService provideInstance(AppModule module) {
    return proxyProvideObrovanOAuthService(module);
  }

  public static AppModule_ProvideObrovanOAuthServiceFactory create(AppModule module) {
    return new AppModule_ProvideObrovanOAuthServiceFactory(module);
  }

  // A null from the module throws NullPointerException with this message instead of being
  // returned.
  public static ObrovanOAuthService proxyProvideObrovanOAuthService(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideObrovanOAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
