/*
 * Builds HomeRepository instances for Dagger. The factory holds providers for the two
 * repositories; on each get it asks both providers for a value and passes them to the constructor.
 * The static helpers let callers create the factory, or the repository itself, without an existing
 * factory instance.
 */
package com.obrovan.senncodpc.home.repository;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRepository_Factory implements Factory<HomeRepository> {
  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<PoliciesRepository> policiesRepositoryProvider;

  public HomeRepository_Factory(Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider) {
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.policiesRepositoryProvider = policiesRepositoryProvider;
  }

  @Override
  public HomeRepository get() {
    // Constructs a new repository on every call; whether callers share one instance depends on how
    // the component wraps this factory.
    return provideInstance(enrollmentRepositoryProvider, policiesRepositoryProvider);
  }

  public static HomeRepository provideInstance(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider) {
    return new HomeRepository(enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get());
  }

  public static HomeRepository_Factory create(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider) {
    return new HomeRepository_Factory(enrollmentRepositoryProvider, policiesRepositoryProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold both repositories.
   */
  public static HomeRepository newHomeRepository(EnrollmentRepository enrollmentRepository,
      PoliciesRepository policiesRepository) {
    return new HomeRepository(enrollmentRepository, policiesRepository);
  }
}
