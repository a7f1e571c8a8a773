/*
 * Dagger factory for AndroidForWorkAccountSupport, the only factory in this package that needs two
 * upstream values. It draws a Context and the admin ComponentName from their providers and passes
 * both to AppModule.provideAfWAccountSupport. get(), provideInstance and the proxy method run in
 * that order, and a null result from the module is turned into an exception.
 */
package com.obrovan.senncodpc.di;

import android.content.ComponentName;
import android.content.Context;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppModule_ProvideAfWAccountSupportFactory implements Factory<AndroidForWorkAccountSupport> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  // The ComponentName comes from whatever binding the graph holds for that type, such as the
  // provideAdminComponent factory.
  private final Provider<ComponentName> adminComponentProvider;

  public AppModule_ProvideAfWAccountSupportFactory(AppModule module,
      Provider<Context> contextProvider, Provider<ComponentName> adminComponentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adminComponentProvider = adminComponentProvider;
  }

  @Override
  public AndroidForWorkAccountSupport get() {
    return provideInstance(module, contextProvider, adminComponentProvider);
  }

  public static AndroidForWorkAccountSupport provideInstance(AppModule module,
      Provider<Context> contextProvider, Provider<ComponentName> adminComponentProvider) {
    // The context provider is asked first, then the admin provider, and both are resolved again on
    // every call.
    return proxyProvideAfWAccountSupport(module, contextProvider.get(), adminComponentProvider.get());
  }

  public static AppModule_ProvideAfWAccountSupportFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ComponentName> adminComponentProvider) {
    return new AppModule_ProvideAfWAccountSupportFactory(module, contextProvider, adminComponentProvider);
  }

  // Both arguments go to the module unchanged; only the return value is checked for null, throwing
  // NullPointerException with the message.
  public static AndroidForWorkAccountSupport proxyProvideAfWAccountSupport(AppModule instance,
      Context context, ComponentName adminComponent) {
    return Preconditions.checkNotNull(instance.provideAfWAccountSupport(context, adminComponent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
