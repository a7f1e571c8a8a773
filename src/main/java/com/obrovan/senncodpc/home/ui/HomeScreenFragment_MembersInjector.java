/*
 * Fills the injected field of HomeScreenFragment. Each injectMembers call pulls a value from the
 * provider and writes it into the fragment's view model factory field.
 */
package com.obrovan.senncodpc.home.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeScreenFragment_MembersInjector implements MembersInjector<HomeScreenFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public HomeScreenFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<HomeScreenFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new HomeScreenFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeScreenFragment instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(HomeScreenFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    // Writes the field directly, which works because the field is package-private and this class
    // shares the fragment's package.
    instance.mViewModelFactory = mViewModelFactory;
  }
}
