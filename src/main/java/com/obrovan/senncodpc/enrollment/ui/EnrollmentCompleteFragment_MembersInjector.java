/*
 * Sets the view-model factory field of an EnrollmentCompleteFragment from a provider.
 * injectMembers resolves the provider on each call and passes the value to the static
 * injectMViewModelFactory, which writes the package-visible field directly. Injection must happen
 * before the fragment's onActivityCreated reads that field.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnrollmentCompleteFragment_MembersInjector implements MembersInjector<EnrollmentCompleteFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public EnrollmentCompleteFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<EnrollmentCompleteFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new EnrollmentCompleteFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EnrollmentCompleteFragment instance) {
    // A fresh get() on each injection, so each fragment gets whatever the provider returns at that
    // moment.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field with no checks.
   */
  public static void injectMViewModelFactory(EnrollmentCompleteFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
