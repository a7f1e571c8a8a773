package com.obrovan.senncodpc.login.ui;

import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;

/**
 * What the sign-in form's button does.
 */
public interface SignInPresenter {

    void onSignIn(SignInViewModel signInViewModel);
}
