/*
 * Makes EmmNotificationReceiver injectable through dagger.android. The @Binds method places this
 * file's subcomponent builder in the map of factories keyed by Service class, and injection of
 * that service looks up its own class there to build the subcomponent that fills its fields.
 */
package com.obrovan.senncodpc.di;

import android.app.Service;

import com.obrovan.senncodpc.firebase.EmmNotificationReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

/**
 * Helper module, which binds a service for Dependency Injection
 * */
@Module(subcomponents = ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent.class)
public abstract class ServicesModule_ContributeEmmNotificationReceiver {

  private ServicesModule_ContributeEmmNotificationReceiver() {}

  @Binds
  @IntoMap
  @ServiceKey(EmmNotificationReceiver.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
      EmmNotificationReceiverSubcomponent.Builder builder);

  @Subcomponent
  public interface EmmNotificationReceiverSubcomponent extends
      AndroidInjector<EmmNotificationReceiver> {

    /**
     * No extra members are needed, because the inherited AndroidInjector.Builder takes the service
     * instance and builds the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EmmNotificationReceiver> {

    }
  }
}
