/*
 * Wires SyncRebootJob into dagger.android injection. A map entry keyed by SyncRebootJob.class
 * points to the builder of the subcomponent declared below, which injects that job's fields from
 * the parent component's bindings.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.brictech.service.SyncRebootJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent.class)
public abstract class ServicesModule_ContributeSyncRebootJob {

  /**
   * Private and abstract, so the class serves only as a Dagger module declaration.
   */
  private ServicesModule_ContributeSyncRebootJob() {}

  @Binds
  @IntoMap
  @ServiceKey(SyncRebootJob.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      SyncRebootJobSubcomponent.Builder builder);

  @Subcomponent
  public interface SyncRebootJobSubcomponent extends
      AndroidInjector<SyncRebootJob> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncRebootJob> {

    }
  }
}
