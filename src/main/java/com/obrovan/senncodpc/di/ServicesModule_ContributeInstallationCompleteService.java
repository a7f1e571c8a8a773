/*
 * Provides the dagger.android injector for InstallationCompleteService by registering its
 * subcomponent builder in the multibound map of Service injector factories, under the service's
 * class key.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.applications.service.InstallationCompleteService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent.class)
public abstract class ServicesModule_ContributeInstallationCompleteService {

  /**
   * Not instantiable; Dagger reads only the annotations.
   */
  private ServicesModule_ContributeInstallationCompleteService() {}

  /**
   * The parameter is abstract in type only: Dagger supplies the generated builder implementation
   * and stores it as the map value for InstallationCompleteService.
   */
  @Binds
  @IntoMap
  @ServiceKey(InstallationCompleteService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      InstallationCompleteServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface InstallationCompleteServiceSubcomponent extends
      AndroidInjector<InstallationCompleteService> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<InstallationCompleteService> {

    }
  }
}
