/*
 * Registers SyncBrictechLocksJob with dagger.android. The subcomponent below is listed on the
 * module, and its builder is bound into the map of Service injector factories, keyed by the job
 * class; that map is consulted when the service injects itself.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent.class)
public abstract class ServicesModule_ContributeSyncBrictechLocksJob {

  private ServicesModule_ContributeSyncBrictechLocksJob() {}

  @Binds
  @IntoMap
  @ServiceKey(SyncBrictechLocksJob.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      SyncBrictechLocksJobSubcomponent.Builder builder);

  @Subcomponent
  public interface SyncBrictechLocksJobSubcomponent extends
      AndroidInjector<SyncBrictechLocksJob> {

    /**
     * The body is empty because the inherited builder already covers seeding the instance and
     * building.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncBrictechLocksJob> {

    }
  }
}
