/*
 * Dagger Factory for ViewModelFactory: get() fetches a ViewModelSubComponent from the provider and
 * builds a new ViewModelFactory, which fills its creator map at that moment. create stores the
 * provider for later get calls, and newViewModelFactory skips the provider when a subcomponent is
 * already at hand.
 */
package com.obrovan.senncodpc.base.viewmodel;

import com.obrovan.senncodpc.di.ViewModelSubComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  private final Provider<ViewModelSubComponent> viewModelSubComponentProvider;

  public ViewModelFactory_Factory(Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
    this.viewModelSubComponentProvider = viewModelSubComponentProvider;
  }

  @Override
  public ViewModelFactory get() {
    return provideInstance(viewModelSubComponentProvider);
  }

  public static ViewModelFactory provideInstance(
      Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
    return new ViewModelFactory(viewModelSubComponentProvider.get());
  }

  public static ViewModelFactory_Factory create(
      Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
    return new ViewModelFactory_Factory(viewModelSubComponentProvider);
  }

  public static ViewModelFactory newViewModelFactory(ViewModelSubComponent viewModelSubComponent) {
    return new ViewModelFactory(viewModelSubComponent);
  }
}
