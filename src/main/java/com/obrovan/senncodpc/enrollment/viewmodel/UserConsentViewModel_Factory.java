/*
 * Builds UserConsentViewModel instances for Dagger from two providers. `get()` routes them through
 * `provideInstance`, which takes a repository and an application and calls the view model's
 * constructor. `newUserConsentViewModel` accepts ready objects instead, and `create` is a static
 * alternative to the public constructor.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserConsentViewModel_Factory implements Factory<UserConsentViewModel> {
  /**
   * Held as a provider, so each view model built asks for the repository again, and sharing
   * depends on the provider's scope.
   */
  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public UserConsentViewModel_Factory(Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserConsentViewModel get() {
    return provideInstance(enrollmentRepositoryProvider, applicationProvider);
  }

  public static UserConsentViewModel provideInstance(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider) {
    // Argument order follows the constructor: repository first, application second. Each provider
    // is asked once per instance.
    return new UserConsentViewModel(enrollmentRepositoryProvider.get(), applicationProvider.get());
  }

  public static UserConsentViewModel_Factory create(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new UserConsentViewModel_Factory(enrollmentRepositoryProvider, applicationProvider);
  }

  public static UserConsentViewModel newUserConsentViewModel(
      EnrollmentRepository enrollmentRepository, Application application) {
    return new UserConsentViewModel(enrollmentRepository, application);
  }
}
