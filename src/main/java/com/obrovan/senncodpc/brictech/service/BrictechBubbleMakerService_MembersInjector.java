/*
 * Assigns the two field-injected collaborators of BrictechBubbleMakerService. It can do this from
 * held providers through injectMembers, or directly through the static setters that the factory
 * calls right after construction.
 */
package com.obrovan.senncodpc.brictech.service;

import dagger.MembersInjector;

import javax.inject.Provider;

// Java class which will inject into members of the class you requested.

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BrictechBubbleMakerService_MembersInjector implements MembersInjector<BrictechBubbleMakerService> {
  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  private final Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider;

  public BrictechBubbleMakerService_MembersInjector(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider) {
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
    this.brictechSensorMotionServiceProvider = brictechSensorMotionServiceProvider;
  }

  public static MembersInjector<BrictechBubbleMakerService> create(
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider) {
    return new BrictechBubbleMakerService_MembersInjector(mBrictechActivityServiceProvider, brictechSensorMotionServiceProvider);
  }

  // Sets the activity service before the motion-sensor service, asking each provider once per
  // call.
  @Override
  public void injectMembers(BrictechBubbleMakerService instance) {
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    injectBrictechSensorMotionService(instance, brictechSensorMotionServiceProvider.get());
  }

  // Writes the field directly from the same package, which requires the field to be non-private.
  public static void injectMBrictechActivityService(BrictechBubbleMakerService instance,
      BrictechActivityService mBrictechActivityService) {
    instance.mBrictechActivityService = mBrictechActivityService;
  }

  public static void injectBrictechSensorMotionService(BrictechBubbleMakerService instance,
      BrictechSensorMotionService brictechSensorMotionService) {
    instance.brictechSensorMotionService = brictechSensorMotionService;
  }
}
