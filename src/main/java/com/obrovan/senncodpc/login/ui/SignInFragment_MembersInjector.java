package com.obrovan.senncodpc.login.ui;

import androidx.lifecycle.ViewModelProvider;

/**
 * Sets the fragment's view model factory; DaggerAppComponent calls it.
 */
public final class SignInFragment_MembersInjector {
  private SignInFragment_MembersInjector() {
  }

  public static void injectMViewModelFactory(SignInFragment instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
