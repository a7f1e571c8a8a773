/*
 * Sets the view-model factory field of an EnterpriseListFragment from a provider. injectMembers
 * resolves the provider on each call and passes the value to the static injectMViewModelFactory,
 * which writes the package-visible field directly. Injection must happen before onActivityCreated
 * builds the view model.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterpriseListFragment_MembersInjector implements MembersInjector<EnterpriseListFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public EnterpriseListFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<EnterpriseListFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new EnterpriseListFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EnterpriseListFragment instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field with no checks, so a null factory would be stored as is.
   */
  public static void injectMViewModelFactory(EnterpriseListFragment instance,
      ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
