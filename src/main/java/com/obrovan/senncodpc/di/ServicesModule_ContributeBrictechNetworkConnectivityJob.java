/*
 * Adds BrictechNetworkConnectivityJob to Dagger's map of service injector factories, keyed by its
 * class. When that service asks for injection, dagger.android finds this subcomponent's builder
 * there and injects the service's members.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent.class)
public abstract class ServicesModule_ContributeBrictechNetworkConnectivityJob {

  private ServicesModule_ContributeBrictechNetworkConnectivityJob() {}

  @Binds
  @IntoMap
  @ServiceKey(BrictechNetworkConnectivityJob.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      BrictechNetworkConnectivityJobSubcomponent.Builder builder);

  @Subcomponent
  public interface BrictechNetworkConnectivityJobSubcomponent extends
      AndroidInjector<BrictechNetworkConnectivityJob> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BrictechNetworkConnectivityJob> {

    }
  }
}
