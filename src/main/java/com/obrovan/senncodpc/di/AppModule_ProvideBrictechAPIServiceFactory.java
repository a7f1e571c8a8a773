/*
 * Dagger factory that builds BrictechAPIService around a BrictechApiKeyInterceptor. On each
 * request it asks its provider for the interceptor and calls AppModule.provideBrictechAPIService
 * with it. get() and provideInstance both lead to proxyProvideBrictechAPIService, where a null
 * return throws.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.network.repository.BrictechAPIService;
import com.obrovan.senncodpc.network.repository.BrictechApiKeyInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideBrictechAPIServiceFactory implements Factory<BrictechAPIService> {
  private final AppModule module;

  // Resolved lazily inside provideInstance, so building this factory does not create an
  // interceptor.
  private final Provider<BrictechApiKeyInterceptor> authInterceptorProvider;

  public AppModule_ProvideBrictechAPIServiceFactory(AppModule module,
      Provider<BrictechApiKeyInterceptor> authInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public BrictechAPIService get() {
    return provideInstance(module, authInterceptorProvider);
  }

  public static BrictechAPIService provideInstance(AppModule module,
      Provider<BrictechApiKeyInterceptor> authInterceptorProvider) {
    // A fresh module call happens per request; whether the same service comes back depends on the
    // module and the graph's scoping, not on this class.
    return proxyProvideBrictechAPIService(module, authInterceptorProvider.get());
  }

  public static AppModule_ProvideBrictechAPIServiceFactory create(AppModule module,
      Provider<BrictechApiKeyInterceptor> authInterceptorProvider) {
    return new AppModule_ProvideBrictechAPIServiceFactory(module, authInterceptorProvider);
  }

  // Throws NullPointerException with the message when the module returns null.
  public static BrictechAPIService proxyProvideBrictechAPIService(AppModule instance,
      BrictechApiKeyInterceptor authInterceptor) {
    return Preconditions.checkNotNull(instance.provideBrictechAPIService(authInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
