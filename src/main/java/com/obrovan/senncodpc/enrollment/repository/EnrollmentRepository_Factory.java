/*
 * Builds EnrollmentRepository instances for a Dagger graph from seven providers, one for each
 * constructor argument. The constructor only stores the providers. Each call to get() resolves
 * every provider at that moment and passes the results to the repository constructor through
 * provideInstance. create() is the static entry point for wiring the factory, and
 * newEnrollmentRepository builds a repository straight from values that are already resolved.
 * Every method must keep the constructor's argument order: context, work account support,
 * database, EMM service, executor, device repository, sign-in repository.
 */
package com.obrovan.senncodpc.enrollment.repository;

import android.content.Context;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class EnrollmentRepository_Factory implements Factory<EnrollmentRepository> {
  /**
   * The factory holds providers rather than values, so nothing is resolved until get() runs.
   * Whether a provider returns a shared object or a new one depends on how it is bound.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AndroidForWorkAccountSupport> afwAccountSupportProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<ObrovanEMMService> obrovanEMMServiceProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<SignInRepository> signInRepositoryProvider;

  public EnrollmentRepository_Factory(Provider<Context> contextProvider,
      Provider<AndroidForWorkAccountSupport> afwAccountSupportProvider,
      Provider<AppDb> appDbProvider, Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.afwAccountSupportProvider = afwAccountSupportProvider;
    this.appDbProvider = appDbProvider;
    this.obrovanEMMServiceProvider = obrovanEMMServiceProvider;
    this.executorProvider = executorProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public EnrollmentRepository get() {
    return provideInstance(contextProvider, afwAccountSupportProvider, appDbProvider, obrovanEMMServiceProvider, executorProvider, deviceRepositoryProvider, signInRepositoryProvider);
  }

  /**
   * Calls get() on each provider once, left to right. A provider that throws therefore fails here,
   * not when the factory is built.
   */
  public static EnrollmentRepository provideInstance(Provider<Context> contextProvider,
      Provider<AndroidForWorkAccountSupport> afwAccountSupportProvider,
      Provider<AppDb> appDbProvider, Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    return new EnrollmentRepository(contextProvider.get(), afwAccountSupportProvider.get(), appDbProvider.get(), obrovanEMMServiceProvider.get(), executorProvider.get(), deviceRepositoryProvider.get(), signInRepositoryProvider.get());
  }

  /**
   * Does the same as the constructor; no provider is resolved here.
   */
  public static EnrollmentRepository_Factory create(Provider<Context> contextProvider,
      Provider<AndroidForWorkAccountSupport> afwAccountSupportProvider,
      Provider<AppDb> appDbProvider, Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<Executor> executorProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    // The providers are stored in the same order in which they were received.
    return new EnrollmentRepository_Factory(contextProvider, afwAccountSupportProvider, appDbProvider, obrovanEMMServiceProvider, executorProvider, deviceRepositoryProvider, signInRepositoryProvider);
  }

  /**
   * Uses no providers; the caller passes resolved dependencies in the constructor's order.
   */
  public static EnrollmentRepository newEnrollmentRepository(Context context,
      AndroidForWorkAccountSupport afwAccountSupport, AppDb appDb,
      ObrovanEMMService obrovanEMMService, Executor executor,
      DeviceRepository deviceRepository, SignInRepository signInRepository) {
    return new EnrollmentRepository(context, afwAccountSupport, appDb, obrovanEMMService, executor, deviceRepository, signInRepository);
  }
}
