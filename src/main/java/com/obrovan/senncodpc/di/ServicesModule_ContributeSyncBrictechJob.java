/*
 * Binds an injector factory for SyncBrictechJob into Dagger's Service map so dagger.android can
 * inject that job's dependencies. The key is the job's class, and the value is the builder of the
 * nested subcomponent.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent.class)
public abstract class ServicesModule_ContributeSyncBrictechJob {

  private ServicesModule_ContributeSyncBrictechJob() {}

  @Binds
  @IntoMap
  @ServiceKey(SyncBrictechJob.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      SyncBrictechJobSubcomponent.Builder builder);

  /**
   * Its only job is members injection of a SyncBrictechJob instance.
   */
  @Subcomponent
  public interface SyncBrictechJobSubcomponent extends
      AndroidInjector<SyncBrictechJob> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncBrictechJob> {

    }
  }
}
