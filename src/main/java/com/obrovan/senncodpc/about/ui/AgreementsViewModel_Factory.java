/*
 * Factory that builds an AgreementsViewModel. get pulls an Application from the stored provider
 * and constructs a new view model on every call, so each call yields a distinct instance. create
 * wraps a provider in a factory, and newAgreementsViewModel constructs directly from a given
 * Application.
 */
package com.obrovan.senncodpc.about.ui;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgreementsViewModel_Factory implements Factory<AgreementsViewModel> {
  private final Provider<Application> applicationProvider;

  public AgreementsViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AgreementsViewModel get() {
    return provideInstance(applicationProvider);
  }

  public static AgreementsViewModel provideInstance(Provider<Application> applicationProvider) {
    return new AgreementsViewModel(applicationProvider.get());
  }

  public static AgreementsViewModel_Factory create(Provider<Application> applicationProvider) {
    return new AgreementsViewModel_Factory(applicationProvider);
  }

  public static AgreementsViewModel newAgreementsViewModel(Application app) {
    return new AgreementsViewModel(app);
  }
}
