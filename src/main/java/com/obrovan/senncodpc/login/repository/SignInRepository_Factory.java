/*
 * Dagger factory for SignInRepository holding one Provider per constructor argument. Each get()
 * resolves every provider and builds a new repository; the factory itself caches nothing. It sits
 * in the repository's package because the constructor is package-private.
 */
package com.obrovan.senncodpc.login.repository;

import android.content.Context;

import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.login.services.ObrovanOAuthService;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Every instance built here comes from the package-private constructor, so this class must stay in
 * the same package.
 */
public final class SignInRepository_Factory implements Factory<SignInRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ObrovanOAuthService> obrovanOAuthServiceProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Keeps the providers unresolved; nothing is fetched until get() is called.
   */
  public SignInRepository_Factory(Provider<Context> contextProvider,
      Provider<ObrovanOAuthService> obrovanOAuthServiceProvider,
      Provider<AuthInterceptor> authInterceptorProvider, Provider<AppDb> appDbProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.obrovanOAuthServiceProvider = obrovanOAuthServiceProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.appDbProvider = appDbProvider;
    this.executorProvider = executorProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SignInRepository get() {
    return provideInstance(contextProvider, obrovanOAuthServiceProvider, authInterceptorProvider, appDbProvider, executorProvider, deviceRepositoryProvider);
  }

  /**
   * Resolves the providers in constructor order (context, service, interceptor, database,
   * executor, device repository); this order must match the constructor's parameters.
   */
  public static SignInRepository provideInstance(Provider<Context> contextProvider,
      Provider<ObrovanOAuthService> obrovanOAuthServiceProvider,
      Provider<AuthInterceptor> authInterceptorProvider, Provider<AppDb> appDbProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider) {
    return new SignInRepository(contextProvider.get(), obrovanOAuthServiceProvider.get(), authInterceptorProvider.get(), appDbProvider.get(), executorProvider.get(), deviceRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static SignInRepository_Factory create(Provider<Context> contextProvider,
      Provider<ObrovanOAuthService> obrovanOAuthServiceProvider,
      Provider<AuthInterceptor> authInterceptorProvider, Provider<AppDb> appDbProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider) {
    return new SignInRepository_Factory(contextProvider, obrovanOAuthServiceProvider, authInterceptorProvider, appDbProvider, executorProvider, deviceRepositoryProvider);
  }

  /**
   * Builds from values that are already resolved, bypassing the providers entirely.
   */
  public static SignInRepository newSignInRepository(Context context,
      ObrovanOAuthService obrovanOAuthService, AuthInterceptor authInterceptor, AppDb appDb,
      Executor executor, DeviceRepository deviceRepository) {
    return new SignInRepository(context, obrovanOAuthService, authInterceptor, appDb, executor, deviceRepository);
  }
}
