/*
 * Static setters that write MainActivity's two package-private injected fields. The private
 * constructor keeps the class from being instantiated.
 */
package com.obrovan.senncodpc;

import androidx.lifecycle.ViewModelProvider;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;

/**
 * Sets MainActivity's own injected fields; DaggerAppComponent calls these after the base activity's.
 */
public final class MainActivity_MembersInjector {
  private MainActivity_MembersInjector() {
  }

  public static void injectMViewModelFactory(MainActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectMAuthInterceptor(MainActivity instance, AuthInterceptor mAuthInterceptor) {
    instance.mAuthInterceptor = mAuthInterceptor;
  }
}
