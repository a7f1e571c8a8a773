/*
 * Lets SyncPolicyJob receive its dependencies through dagger.android by contributing one entry,
 * keyed by SyncPolicyJob.class, to the multibound map of Service injector factories. The entry's
 * value is the nested subcomponent's builder.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.policies.service.SyncPolicyJob;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent.class)
public abstract class ServicesModule_ContributeSyncPolicyJob {

  private ServicesModule_ContributeSyncPolicyJob() {}

  /**
   * Without this entry, the lookup for SyncPolicyJob finds no factory and its injection fails at
   * runtime.
   */
  @Binds
  @IntoMap
  @ServiceKey(SyncPolicyJob.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      SyncPolicyJobSubcomponent.Builder builder);

  @Subcomponent
  public interface SyncPolicyJobSubcomponent extends
      AndroidInjector<SyncPolicyJob> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SyncPolicyJob> {

    }
  }
}
