/*
 * Builds a PoliciesRepository from twelve dependency providers for the Dagger graph. The create
 * method wraps the providers in a factory, and each get call resolves every provider and
 * constructs a new repository from the results. The static helpers let callers build one directly,
 * either from providers or from instances they have already resolved. The factory holds no state
 * beyond the providers, and it caches nothing, so two get calls return two separate repositories.
 */
package com.obrovan.senncodpc.policies.repository;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obrovan.senncodpc.applications.repository.ApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.util.NotificationUtil;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class PoliciesRepository_Factory implements Factory<PoliciesRepository> {
  /**
   * Each field keeps the provider that supplies one PoliciesRepository constructor argument. The
   * factory holds the provider rather than the instance, so a dependency is resolved only when a
   * repository is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppDb> appDbProvider;

  private final Provider<DevicePolicyManager> devicePolicyManagerProvider;

  private final Provider<ComponentName> adminProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<ObrovanEMMService> obrovanEMMServiceProvider;

  private final Provider<ApplicationsRepository> applicationsRepositoryProvider;

  private final Provider<PrivateApplicationsRepository> privateApplicationsRepositoryProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  private final Provider<BrictechActivityService> brictechActivityServiceProvider;

  public PoliciesRepository_Factory(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<Executor> executorProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<ApplicationsRepository> applicationsRepositoryProvider,
      Provider<PrivateApplicationsRepository> privateApplicationsRepositoryProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<BrictechActivityService> brictechActivityServiceProvider) {
    // Storing the providers without calling them keeps construction cheap and defers any
    // dependency creation to the first get call.
    this.contextProvider = contextProvider;
    this.appDbProvider = appDbProvider;
    this.devicePolicyManagerProvider = devicePolicyManagerProvider;
    this.adminProvider = adminProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.executorProvider = executorProvider;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.obrovanEMMServiceProvider = obrovanEMMServiceProvider;
    this.applicationsRepositoryProvider = applicationsRepositoryProvider;
    this.privateApplicationsRepositoryProvider = privateApplicationsRepositoryProvider;
    this.notificationUtilProvider = notificationUtilProvider;
    this.brictechActivityServiceProvider = brictechActivityServiceProvider;
  }

  @Override
  public PoliciesRepository get() {
    // Passes the stored providers to provideInstance in constructor order, so get and the static
    // path build repositories the same way.
    return provideInstance(contextProvider, appDbProvider, devicePolicyManagerProvider, adminProvider, deviceRepositoryProvider, executorProvider, enrollmentRepositoryProvider, obrovanEMMServiceProvider, applicationsRepositoryProvider, privateApplicationsRepositoryProvider, notificationUtilProvider, brictechActivityServiceProvider);
  }

  public static PoliciesRepository provideInstance(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<Executor> executorProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<ApplicationsRepository> applicationsRepositoryProvider,
      Provider<PrivateApplicationsRepository> privateApplicationsRepositoryProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<BrictechActivityService> brictechActivityServiceProvider) {
    // Calls each provider once, in argument order, and passes the results positionally. Reordering
    // the PoliciesRepository constructor parameters means changing this line, create and
    // newPoliciesRepository together. Several parameters share the Provider type, so swapped
    // arguments of the same type would still compile and wire the wrong dependency. If any
    // provider throws, no repository is created.
    return new PoliciesRepository(contextProvider.get(), appDbProvider.get(), devicePolicyManagerProvider.get(), adminProvider.get(), deviceRepositoryProvider.get(), executorProvider.get(), enrollmentRepositoryProvider.get(), obrovanEMMServiceProvider.get(), applicationsRepositoryProvider.get(), privateApplicationsRepositoryProvider.get(), notificationUtilProvider.get(), brictechActivityServiceProvider.get());
  }

  public static PoliciesRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppDb> appDbProvider, Provider<DevicePolicyManager> devicePolicyManagerProvider,
      Provider<ComponentName> adminProvider, Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<Executor> executorProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<ObrovanEMMService> obrovanEMMServiceProvider,
      Provider<ApplicationsRepository> applicationsRepositoryProvider,
      Provider<PrivateApplicationsRepository> privateApplicationsRepositoryProvider,
      Provider<NotificationUtil> notificationUtilProvider,
      Provider<BrictechActivityService> brictechActivityServiceProvider) {
    // Returns a new factory on every call, so two callers of create do not share one factory or
    // its repositories.
    return new PoliciesRepository_Factory(contextProvider, appDbProvider, devicePolicyManagerProvider, adminProvider, deviceRepositoryProvider, executorProvider, enrollmentRepositoryProvider, obrovanEMMServiceProvider, applicationsRepositoryProvider, privateApplicationsRepositoryProvider, notificationUtilProvider, brictechActivityServiceProvider);
  }

  public static PoliciesRepository newPoliciesRepository(Context context, AppDb appDb,
      DevicePolicyManager devicePolicyManager, ComponentName admin,
      DeviceRepository deviceRepository, Executor executor,
      EnrollmentRepository enrollmentRepository, ObrovanEMMService obrovanEMMService,
      ApplicationsRepository applicationsRepository,
      PrivateApplicationsRepository privateApplicationsRepository,
      NotificationUtil notificationUtil, BrictechActivityService brictechActivityService) {
    // Skips the providers and forwards already-resolved instances in the same positional order as
    // provideInstance. It suits callers that hold the dependencies directly or build repositories
    // by hand.
    return new PoliciesRepository(context, appDb, devicePolicyManager, admin, deviceRepository, executor, enrollmentRepository, obrovanEMMService, applicationsRepository, privateApplicationsRepository, notificationUtil, brictechActivityService);
  }
}
