/*
 * Dagger factory that builds SignInViewModel from three Providers, one per constructor argument.
 * get() pulls a value from each provider on every call and passes them in constructor order:
 * enrollment repository, Application, sign-in repository. The static create method builds the
 * factory itself. newSignInViewModel skips providers for callers that already hold the instances.
 */
package com.obrovan.senncodpc.login.viewmodel;

import android.app.Application;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<SignInRepository> signInRepositoryProvider;

  public SignInViewModel_Factory(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public SignInViewModel get() {
    // Each get() constructs a new SignInViewModel; whether its dependencies are shared depends on
    // what the providers return.
    return provideInstance(enrollmentRepositoryProvider, applicationProvider, signInRepositoryProvider);
  }

  public static SignInViewModel provideInstance(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    // Providers are queried in argument order, enrollment repository first, then Application, then
    // the sign-in repository.
    return new SignInViewModel(
        enrollmentRepositoryProvider.get(),
        applicationProvider.get(), signInRepositoryProvider.get());
  }

  public static SignInViewModel_Factory create(
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<Application> applicationProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    return new SignInViewModel_Factory(enrollmentRepositoryProvider, applicationProvider, signInRepositoryProvider);
  }

  public static SignInViewModel newSignInViewModel(
      EnrollmentRepository enrollmentRepository, Application application, SignInRepository signInRepository) {
    return new SignInViewModel(enrollmentRepository, application, signInRepository);
  }
}
