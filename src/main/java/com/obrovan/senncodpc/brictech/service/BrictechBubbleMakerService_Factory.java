/*
 * Builds BrictechBubbleMakerService for the dependency graph. It passes the provided context to
 * the constructor, then assigns the activity and motion-sensor services through the members
 * injector. Because of that order, the service's constructor runs before either injected field is
 * set. Each get call builds a new instance; any single-instance reuse depends on how the graph is
 * scoped.
 */
package com.obrovan.senncodpc.brictech.service;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

// Java class which will construct a dependency using the constructors you annotated.

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrictechBubbleMakerService_Factory implements Factory<BrictechBubbleMakerService> {
  // Each provider is asked for a value once per instance built.
  private final Provider<Context> contextProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  private final Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider;

  public BrictechBubbleMakerService_Factory(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider) {
    this.contextProvider = contextProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
    this.brictechSensorMotionServiceProvider = brictechSensorMotionServiceProvider;
  }

  @Override
  public BrictechBubbleMakerService get() {
    return provideInstance(contextProvider, mBrictechActivityServiceProvider, brictechSensorMotionServiceProvider);
  }

  public static BrictechBubbleMakerService provideInstance(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider) {
    // Construction comes first and field assignment second, so the constructor cannot rely on the
    // injected services.
    BrictechBubbleMakerService instance = new BrictechBubbleMakerService(contextProvider.get());
    BrictechBubbleMakerService_MembersInjector.injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    BrictechBubbleMakerService_MembersInjector.injectBrictechSensorMotionService(instance, brictechSensorMotionServiceProvider.get());
    return instance;
  }

  // Wraps the three providers without calling any of them; instances are built only when get is
  // called.
  public static BrictechBubbleMakerService_Factory create(Provider<Context> contextProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider) {
    return new BrictechBubbleMakerService_Factory(contextProvider, mBrictechActivityServiceProvider, brictechSensorMotionServiceProvider);
  }

  // Uses only the constructor; both injected fields stay null until set separately.
  public static BrictechBubbleMakerService newBrictechBubbleMakerService(Context context) {
    return new BrictechBubbleMakerService(context);
  }
}
