/*
 * Dagger factory that builds the admin ComponentName from the Application, not from a plain
 * Context as the neighbouring factories do. Each get() fetches the Application from its provider,
 * calls AppModule.provideAdminComponent and rejects a null. Other factories here take a
 * ComponentName provider, which is what this factory can supply.
 */
package com.obrovan.senncodpc.di;

import android.app.Application;
import android.content.ComponentName;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAdminComponentFactory implements Factory<ComponentName> {
  private final AppModule module;

  // Supplies the instance bound through AppComponent.Builder.application.
  private final Provider<Application> applicationProvider;

  public AppModule_ProvideAdminComponentFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ComponentName get() {
    return provideInstance(module, applicationProvider);
  }

  public static ComponentName provideInstance(AppModule module,
      Provider<Application> applicationProvider) {
    // No ComponentName is stored here; each request calls the module method anew.
    return proxyProvideAdminComponent(module, applicationProvider.get());
  }

  public static AppModule_ProvideAdminComponentFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideAdminComponentFactory(module, applicationProvider);
  }

  // A null admin component fails here with NullPointerException instead of reaching dependents.
  public static ComponentName proxyProvideAdminComponent(AppModule instance,
      Application application) {
    return Preconditions.checkNotNull(instance.provideAdminComponent(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
