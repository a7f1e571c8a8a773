/*
 * Supplies the single navigation action from the enrollment-complete screen to the home screen, as
 * NavDirections with no arguments.
 */
package com.obrovan.senncodpc.enrollment.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obrovan.senncodpc.R;

public class EnrollmentCompleteFragmentDirections {
  /**
   * The private constructor keeps the class a holder of static methods.
   */
  private EnrollmentCompleteFragmentDirections() {
  }

  public static NavDirections actionEnrollmentCompleteFragmentToHomeScreenFragment() {
    return new ActionOnlyNavDirections(R.id.action_enrollmentCompleteFragment_to_homeScreenFragment);
  }
}
