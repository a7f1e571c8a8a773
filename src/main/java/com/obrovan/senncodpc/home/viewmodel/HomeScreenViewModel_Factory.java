/*
 * Builds HomeScreenViewModel for Dagger from six providers, one per constructor argument. get
 * forwards them to provideInstance, which asks each provider for a value and calls the constructor
 * in the same argument order. The view model reads the active policy and enrollment LiveData in
 * its constructor, so each get also triggers those repository calls. The static create and
 * newHomeScreenViewModel give callers a factory or a view model without going through an existing
 * factory.
 */
package com.obrovan.senncodpc.home.viewmodel;

import android.app.Application;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.home.repository.HomeRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class HomeScreenViewModel_Factory implements Factory<HomeScreenViewModel> {
  /**
   * Each provider field maps one-to-one to a constructor parameter of the view model, in the order
   * provideInstance passes them.
   */
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  private final Provider<PoliciesRepository> policiesRepositoryProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SignInRepository> signInRepositoryProvider;

  public HomeScreenViewModel_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider, Provider<Executor> executorProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.enrollmentRepositoryProvider = enrollmentRepositoryProvider;
    this.policiesRepositoryProvider = policiesRepositoryProvider;
    this.applicationProvider = applicationProvider;
    this.executorProvider = executorProvider;
    this.signInRepositoryProvider = signInRepositoryProvider;
  }

  @Override
  public HomeScreenViewModel get() {
    // Returns a new view model on every call; keeping one instance per screen is left to whoever
    // calls get.
    return provideInstance(homeRepositoryProvider, enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider, executorProvider, signInRepositoryProvider);
  }

  public static HomeScreenViewModel provideInstance(Provider<HomeRepository> homeRepositoryProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider, Provider<Executor> executorProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    // Provider values are resolved in argument order, home repository first, so any provider with
    // side effects runs in that order.
    return new HomeScreenViewModel(homeRepositoryProvider.get(), enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), applicationProvider.get(), executorProvider.get(), signInRepositoryProvider.get());
  }

  public static HomeScreenViewModel_Factory create(
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<EnrollmentRepository> enrollmentRepositoryProvider,
      Provider<PoliciesRepository> policiesRepositoryProvider,
      Provider<Application> applicationProvider, Provider<Executor> executorProvider,
      Provider<SignInRepository> signInRepositoryProvider) {
    return new HomeScreenViewModel_Factory(homeRepositoryProvider, enrollmentRepositoryProvider, policiesRepositoryProvider, applicationProvider, executorProvider, signInRepositoryProvider);
  }

  /**
   * For callers that already hold every dependency; no provider is consulted.
   */
  public static HomeScreenViewModel newHomeScreenViewModel(HomeRepository homeRepository,
      EnrollmentRepository enrollmentRepository, PoliciesRepository policiesRepository,
      Application application, Executor executor, SignInRepository signInRepository) {
    return new HomeScreenViewModel(homeRepository, enrollmentRepository, policiesRepository, application, executor, signInRepository);
  }
}
