/*
 * Dagger Factory for NotificationUtil: each get() reads a Context from the provider and constructs
 * a new NotificationUtil. That creates the notification channel again. create stores the provider
 * for later get calls, and newNotificationUtil builds directly from a Context.
 */
package com.obrovan.senncodpc.base.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationUtil_Factory implements Factory<NotificationUtil> {
  private final Provider<Context> contextProvider;

  public NotificationUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationUtil get() {
    return provideInstance(contextProvider);
  }

  public static NotificationUtil provideInstance(Provider<Context> contextProvider) {
    return new NotificationUtil(contextProvider.get());
  }

  public static NotificationUtil_Factory create(Provider<Context> contextProvider) {
    return new NotificationUtil_Factory(contextProvider);
  }

  public static NotificationUtil newNotificationUtil(Context context) {
    return new NotificationUtil(context);
  }
}
