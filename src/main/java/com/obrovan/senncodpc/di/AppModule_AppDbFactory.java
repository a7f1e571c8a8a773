/*
 * Dagger factory that yields an AppDb by passing a Context from its provider into AppModule.appDb.
 * The instance get(), the static provideInstance and proxyAppDb form one chain, so every path ends
 * in the same module call and null check.
 */
package com.obrovan.senncodpc.di;

import android.content.Context;

import com.obrovan.senncodpc.database.AppDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_AppDbFactory implements Factory<AppDb> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_AppDbFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDb get() {
    return provideInstance(module, contextProvider);
  }

  // The Context is pulled from the provider on each call, and this class keeps no AppDb, so every
  // get() runs appDb again.
  public static AppDb provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyAppDb(module, contextProvider.get());
  }

  public static AppModule_AppDbFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_AppDbFactory(module, contextProvider);
  }

  // A null from appDb becomes a NullPointerException carrying this message rather than an injected
  // null.
  public static AppDb proxyAppDb(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.appDb(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
