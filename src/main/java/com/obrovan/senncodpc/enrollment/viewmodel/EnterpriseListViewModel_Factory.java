/*
 * Builds EnterpriseListViewModel instances for Dagger. One provider is held per constructor
 * argument, and `get()` passes them to `provideInstance`, which takes a value from each and calls
 * the view model's constructor. `newEnterpriseListViewModel` takes ready objects instead of
 * providers, and `create` is a static alternative to the public constructor.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnterpriseListViewModel_Factory implements Factory<EnterpriseListViewModel> {
  /**
   * Providers are kept rather than values, so each view model built asks them again. Sharing of
   * repositories across instances follows the providers' scoping.
   */
  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<PoliciesRepository> policiesRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public EnterpriseListViewModel_Factory(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.policiesRepositoryProvider = policiesRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EnterpriseListViewModel get() {
    return provideInstance(enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider);
  }

  public static EnterpriseListViewModel provideInstance(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    // Order must match the constructor: enrollment repository, policies repository, application.
    // Constructing the view model immediately starts the enterprise list load in the repository.
    return new EnterpriseListViewModel(enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), applicationProvider.get());
  }

  public static EnterpriseListViewModel_Factory create(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new EnterpriseListViewModel_Factory(enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider);
  }

  public static EnterpriseListViewModel newEnterpriseListViewModel(
      EnrollmentRepository enrollmentRepository, PoliciesRepository policiesRepository,
      Application application) {
    return new EnterpriseListViewModel(enrollmentRepository, policiesRepository, application);
  }
}
