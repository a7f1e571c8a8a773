/*
 * Builds EnrollmentCompleteViewModel instances for Dagger. The factory keeps one provider per
 * constructor argument, and `get()` routes them through `provideInstance`, which takes a value
 * from each provider and calls the view model's constructor. `newEnrollmentCompleteViewModel`
 * skips providers for callers that already hold the three objects. `create` is a static
 * alternative to the public constructor and yields the same factory.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrollmentCompleteViewModel_Factory implements Factory<EnrollmentCompleteViewModel> {
  /**
   * The factory stores providers rather than values, so every `get()` asks them again. Whether
   * each view model receives the same repository instances depends on how those providers are
   * scoped.
   */
  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<PoliciesRepository> policiesRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public EnrollmentCompleteViewModel_Factory(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.policiesRepositoryProvider = policiesRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public EnrollmentCompleteViewModel get() {
    return provideInstance(enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider);
  }

  public static EnrollmentCompleteViewModel provideInstance(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    // Argument order must match the view model constructor: enrollment repository, then policies
    // repository, then application. Each provider is asked exactly once per instance built.
    return new EnrollmentCompleteViewModel(enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), applicationProvider.get());
  }

  public static EnrollmentCompleteViewModel_Factory create(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new EnrollmentCompleteViewModel_Factory(enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider);
  }

  public static EnrollmentCompleteViewModel newEnrollmentCompleteViewModel(
      EnrollmentRepository enrollmentRepository, PoliciesRepository policiesRepository,
      Application application) {
    return new EnrollmentCompleteViewModel(enrollmentRepository, policiesRepository, application);
  }
}
