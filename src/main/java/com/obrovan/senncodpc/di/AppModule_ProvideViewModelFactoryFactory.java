/*
 * Dagger factory producing the ViewModelProvider.Factory binding. It gets a
 * ViewModelSubComponent.Builder from its provider and passes it to
 * AppModule.provideViewModelFactory, which turns the builder into the factory. A null return is
 * rejected.
 */
package com.obrovan.senncodpc.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final AppModule module;

  // Provides a subcomponent builder, not a built subcomponent; the module method decides when to
  // build it.
  private final Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider;

  public AppModule_ProvideViewModelFactoryFactory(AppModule module,
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    this.module = module;
    this.viewModelSubComponentProvider = viewModelSubComponentProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return provideInstance(module, viewModelSubComponentProvider);
  }

  public static ViewModelProvider.Factory provideInstance(AppModule module,
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    // A builder is obtained on each call, so two get() calls hand the module two separate builder
    // requests.
    return proxyProvideViewModelFactory(module, viewModelSubComponentProvider.get());
  }

  public static AppModule_ProvideViewModelFactoryFactory create(AppModule module,
      Provider<ViewModelSubComponent.Builder> viewModelSubComponentProvider) {
    return new AppModule_ProvideViewModelFactoryFactory(module, viewModelSubComponentProvider);
  }

  // Throws NullPointerException with the message if the module returns null.
  public static ViewModelProvider.Factory proxyProvideViewModelFactory(AppModule instance,
      ViewModelSubComponent.Builder viewModelSubComponent) {
    return Preconditions.checkNotNull(instance.provideViewModelFactory(viewModelSubComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
