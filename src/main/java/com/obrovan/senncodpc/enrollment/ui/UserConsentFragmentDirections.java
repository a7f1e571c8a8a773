/*
 * Supplies the two navigation actions out of the user-consent screen, to sign-in and to home. Each
 * is an ActionOnlyNavDirections with no arguments, built from a navigation-graph id.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obrovan.senncodpc.R;

public class UserConsentFragmentDirections {
  private UserConsentFragmentDirections() {
  }

  public static NavDirections actionUserConsentFragmentToSignInFragment() {
    return new ActionOnlyNavDirections(R.id.action_userConsentFragment_to_signInFragment);
  }

  public static NavDirections actionUserConsentFragmentToHomeScreenFragment() {
    return new ActionOnlyNavDirections(R.id.action_userConsentFragment_to_homeScreenFragment);
  }
}
