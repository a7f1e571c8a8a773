/*
 * Fills in a UserConsentFragment's view-model factory field from a Dagger provider. `create` wraps
 * the provider, and `injectMembers` takes a factory from it on every call and hands it to the
 * static setter, which assigns the field directly.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserConsentFragment_MembersInjector implements MembersInjector<UserConsentFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public UserConsentFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<UserConsentFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new UserConsentFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserConsentFragment instance) {
    // `get()` runs on every injection, so whether separate fragments share one factory depends on
    // how the provider is scoped, not on this class.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(UserConsentFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
