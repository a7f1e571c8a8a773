/*
 * Contributes an injector for DPCAdminService. The subcomponent declared here is bound into the
 * Service-keyed map of injector factories, from which dagger.android picks the matching builder,
 * builds a fresh subcomponent and injects the service instance.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.provisioning.services.DPCAdminService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent.class)
public abstract class ServicesModule_ContributeDPCAdminService {

  private ServicesModule_ContributeDPCAdminService() {}

  @Binds
  @IntoMap
  @ServiceKey(DPCAdminService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      DPCAdminServiceSubcomponent.Builder builder);

  /**
   * This is a child of whichever component installs this module, so it can use that component's
   * bindings.
   */
  @Subcomponent
  public interface DPCAdminServiceSubcomponent extends
      AndroidInjector<DPCAdminService> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DPCAdminService> {

    }
  }
}
