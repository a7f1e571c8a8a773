/*
 * Members injector for AgreementsFragment. It holds a provider for the view-model factory. On
 * injectMembers it fetches one factory from that provider and writes it into the fragment's
 * package-private mViewModelFactory field. The static helper writes a given factory directly, so
 * callers can inject without a provider.
 */
package com.obrovan.senncodpc.about.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgreementsFragment_MembersInjector implements MembersInjector<AgreementsFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public AgreementsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<AgreementsFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new AgreementsFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AgreementsFragment instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(AgreementsFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
