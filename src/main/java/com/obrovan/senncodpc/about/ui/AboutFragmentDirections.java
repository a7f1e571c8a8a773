/*
 * Navigation directions for the action from the About screen to the agreements screen. The static
 * factory returns an action object, and setType stores the agreement type in a private map.
 * getArguments turns that map into the Bundle the navigation framework passes to the destination,
 * where AgreementsFragment reads it under the key "type". equals, hashCode and toString are based
 * on the type and the action id.
 */
package com.obrovan.senncodpc.about.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obrovan.senncodpc.R;

import java.util.HashMap;

public class AboutFragmentDirections {
  private AboutFragmentDirections() {
  }

  @NonNull
  public static ActionAboutFragmentToAgreementsFragment actionAboutFragmentToAgreementsFragment() {
    return new ActionAboutFragmentToAgreementsFragment();
  }

  public static class ActionAboutFragmentToAgreementsFragment implements NavDirections {
    /**
     * Raw map that holds argument values keyed by name; setType is the only writer and puts only
     * "type".
     */
    private final HashMap arguments = new HashMap();

    private ActionAboutFragmentToAgreementsFragment() {
    }

    @NonNull
    public ActionAboutFragmentToAgreementsFragment setType(int type) {
      // Returns this so calls chain, e.g. actionAboutFragmentToAgreementsFragment().setType(1).
      this.arguments.put("type", type);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // When setType was never called, the bundle still carries type 1, the same value as
      // AgreementsViewModel.PP.
      if (arguments.containsKey("type")) {
        int type = (int) arguments.get("type");
        __result.putInt("type", type);
      }
      else {
        __result.putInt("type", 1);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_aboutFragment_to_agreementsFragment;
    }

    @SuppressWarnings("unchecked")
    public int getType() {
      return (int) arguments.get("type");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAboutFragmentToAgreementsFragment that = (ActionAboutFragmentToAgreementsFragment) object;
      // Two actions match only if both set the type or both leave it unset, and their type and
      // action id are equal.
      if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
        return false;
      }
      if (getType() != that.getType()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Standard 31-multiplier combination: starting from 1, type 1 gives 31*1+1 = 32, then
      // 31*32+actionId = 992+actionId.
      result = 31 * result + getType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAboutFragmentToAgreementsFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + "}";
    }
  }
}
