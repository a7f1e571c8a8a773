/*
 * Dagger Factory for BrictechSensorMotionService: get and provideInstance read a Context from the
 * provider and pass it to the constructor, with no members injection afterwards. Each call here
 * constructs a new service; the class's @Singleton scope is not applied by this factory itself.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrictechSensorMotionService_Factory implements Factory<BrictechSensorMotionService> {
  private final Provider<Context> contextProvider;

  public BrictechSensorMotionService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BrictechSensorMotionService get() {
    return provideInstance(contextProvider);
  }

  public static BrictechSensorMotionService provideInstance(Provider<Context> contextProvider) {
    return new BrictechSensorMotionService(contextProvider.get());
  }

  public static BrictechSensorMotionService_Factory create(Provider<Context> contextProvider) {
    return new BrictechSensorMotionService_Factory(contextProvider);
  }

  public static BrictechSensorMotionService newBrictechSensorMotionService(Context context) {
    return new BrictechSensorMotionService(context);
  }
}
