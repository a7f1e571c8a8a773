/*
 * Contributes an injector for SyncPrivateApplicationsService to dagger.android. The nested
 * subcomponent performs members injection on the service, and its builder is bound into the
 * Service-keyed factory map under that service's class, so the lookup at injection time finds it.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.applications.service.SyncPrivateApplicationsService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Listing the subcomponent here makes Dagger generate it as a child of the installing component.
 */
@Module(subcomponents = ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent.class)
public abstract class ServicesModule_ContributeSyncPrivateApplicationsService {

  private ServicesModule_ContributeSyncPrivateApplicationsService() {}

  @Binds
  @IntoMap
  @ServiceKey(SyncPrivateApplicationsService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      SyncPrivateApplicationsServiceSubcomponent.Builder builder);

  @Subcomponent
  public interface SyncPrivateApplicationsServiceSubcomponent extends
      AndroidInjector<SyncPrivateApplicationsService> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncPrivateApplicationsService> {

    }
  }
}
