/*
 * Holds the four navigation actions out of the enterprise list screen: to home, to sign-in, to
 * itself, and to enrollment complete. Each method wraps a navigation-graph action id in an
 * ActionOnlyNavDirections with no arguments, for a NavController to follow.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obrovan.senncodpc.R;

public class EnterpriseListFragmentDirections {
  private EnterpriseListFragmentDirections() {
  }

  public static NavDirections actionEnterpriseListFragmentToHomeScreenFragment() {
    return new ActionOnlyNavDirections(R.id.action_enterpriseListFragment_to_homeScreenFragment);
  }

  public static NavDirections actionEnterpriseListFragmentToSignInFragment() {
    return new ActionOnlyNavDirections(R.id.action_enterpriseListFragment_to_signInFragment);
  }

  /**
   * Targets this same destination. What happens to the back stack depends on how the action is
   * defined in the graph.
   */
  public static NavDirections actionEnterpriseListFragmentSelf() {
    return new ActionOnlyNavDirections(R.id.action_enterpriseListFragment_self);
  }

  public static NavDirections actionEnterpriseListFragmentToEnrollmentCompleteFragment() {
    return new ActionOnlyNavDirections(R.id.action_enterpriseListFragment_to_enrollmentCompleteFragment);
  }
}
