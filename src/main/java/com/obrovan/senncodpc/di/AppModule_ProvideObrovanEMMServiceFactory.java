/*
 * Dagger factory for ObrovanEMMService. It pulls an AuthInterceptor2 from its provider and hands
 * it to AppModule.provideObrovanEMMService, checking the result for null. The interceptor type
 * differs from the one the Brictech factory uses, so the two services get separate interceptor
 * bindings.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.network.repository.AuthInterceptor2;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideObrovanEMMServiceFactory implements Factory<ObrovanEMMService> {
  private final AppModule module;

  // Held rather than resolved at construction, so the interceptor is created only when the service
  // is requested.
  private final Provider<AuthInterceptor2> authInterceptorProvider;

  public AppModule_ProvideObrovanEMMServiceFactory(AppModule module,
      Provider<AuthInterceptor2> authInterceptorProvider) {
    this.module = module;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public ObrovanEMMService get() {
    return provideInstance(module, authInterceptorProvider);
  }

  public static ObrovanEMMService provideInstance(AppModule module,
      Provider<AuthInterceptor2> authInterceptorProvider) {
    // The interceptor is fetched once per call and passed straight into the module method.
    return proxyProvideObrovanEMMService(module, authInterceptorProvider.get());
  }

  // Dagger's generated component calls this to register the factory.
  public static AppModule_ProvideObrovanEMMServiceFactory create(AppModule module,
      Provider<AuthInterceptor2> authInterceptorProvider) {
    return new AppModule_ProvideObrovanEMMServiceFactory(module, authInterceptorProvider);
  }

  public static ObrovanEMMService proxyProvideObrovanEMMService(AppModule instance,
      AuthInterceptor2 authInterceptor) {
    // A null result from provideObrovanEMMService throws NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideObrovanEMMService(authInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
