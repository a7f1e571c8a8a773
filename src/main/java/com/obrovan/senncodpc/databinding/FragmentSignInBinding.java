/*
 * Holds typed references to the sign-in form's views, plus the two bindable variables the layout's
 * expressions read: a presenter and a view model. A concrete subclass passes the resolved views
 * into the constructor and implements both setters. SignInFragment inflates the layout and then
 * calls setSignInViewModel and setPresenter, passing itself as the presenter.
 */
package com.obrovan.senncodpc.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.obrovan.senncodpc.login.ui.SignInPresenter;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;

/**
 * Binding for the fragment_sign_in layout. The Impl subclass resolves the views and runs the
 * bindings.
 */
public abstract class FragmentSignInBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReboot;

  @NonNull
  public final View layoutIncludableBrand;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final TextView tvInfoTextSignIn;

  @NonNull
  public final TextView tvTermsPrivacy;

  @NonNull
  public final TextInputEditText user;

  /**
   * Null until setPresenter supplies a value; SignInFragment passes itself here.
   */
  @Bindable
  protected SignInPresenter mPresenter;

  /**
   * Null until setSignInViewModel supplies a value; SignInFragment sets it from the
   * fragment-scoped view model.
   */
  @Bindable
  protected SignInViewModel mSignInViewModel;

  /**
   * Each view arrives already resolved, so every public view field is final and set once.
   * _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected FragmentSignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReboot, View layoutIncludableBrand, ScrollView loginForm, ProgressBar loginProgress,
      TextInputEditText password, Button signInButton, TextView tvInfoTextSignIn,
      TextView tvTermsPrivacy, TextInputEditText user) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReboot = btnReboot;
    this.layoutIncludableBrand = layoutIncludableBrand;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.password = password;
    this.signInButton = signInButton;
    this.tvInfoTextSignIn = tvInfoTextSignIn;
    this.tvTermsPrivacy = tvTermsPrivacy;
    this.user = user;
  }

  public abstract void setPresenter(@Nullable SignInPresenter presenter);

  public abstract void setSignInViewModel(@Nullable SignInViewModel signInViewModel);
}
