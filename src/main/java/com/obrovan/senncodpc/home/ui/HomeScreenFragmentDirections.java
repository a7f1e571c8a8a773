/*
 * Wraps each navigation action available from the home screen as a NavDirections object that
 * carries only the action id and no arguments, ready to pass to a NavController's navigate.
 */
package com.obrovan.senncodpc.home.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obrovan.senncodpc.R;

public class HomeScreenFragmentDirections {
  /**
   * Private constructor, because the class only holds static factory methods.
   */
  private HomeScreenFragmentDirections() {
  }

  public static NavDirections actionHomeScreenFragmentToEnterpriseListFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeScreenFragment_to_enterpriseListFragment);
  }

  public static NavDirections actionHomeScreenFragmentToSignInFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeScreenFragment_to_signInFragment);
  }

  /**
   * Navigates from the home screen back to itself.
   */
  public static NavDirections actionHomeScreenFragmentSelf() {
    return new ActionOnlyNavDirections(R.id.action_homeScreenFragment_self);
  }

  public static NavDirections actionHomeScreenFragmentToAboutFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeScreenFragment_to_aboutFragment);
  }

  public static NavDirections actionHomeScreenFragmentToUserConsentFragment() {
    return new ActionOnlyNavDirections(R.id.action_homeScreenFragment_to_userConsentFragment);
  }
}
