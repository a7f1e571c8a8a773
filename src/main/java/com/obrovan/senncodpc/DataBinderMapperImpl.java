/*
 * Turns an inflated layout's root view into its binding object by reading the tag on that root.
 * getDataBinder picks the binding class and getLayoutId picks the layout resource. Both switch on
 * the same eight tag strings, so a new layout must be added to both switches. The view-array
 * overload and the BR-id lookup return null for every input.
 */
package com.obrovan.senncodpc;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.databinding.FragmentAboutBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentAgreementsBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentEnrollmentCompleteBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentEnterpriseListBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentHomeScreenBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentSignInBindingImpl;
import com.obrovan.senncodpc.databinding.FragmentUserConsentBindingImpl;
import com.obrovan.senncodpc.databinding.ListItemBindingImpl;

/**
 * Maps the app's eight binding layouts to their binding classes by the tag on each root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Dispatch is by the root view's tag alone and the layoutId argument is never read, so a view
   * whose tag belongs to another layout gets that other layout's binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A root with no tag cannot be matched, so it fails here at once instead of reaching the
    // default case.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // For example, a root tagged layout/list_item_0 yields a ListItemBindingImpl built on that
    // view and component.
    switch (tag.toString()) {
      case "layout/fragment_about_0": return new FragmentAboutBindingImpl(component, view);
      case "layout/fragment_agreements_0": return new FragmentAgreementsBindingImpl(component, view);
      case "layout/fragment_enrollment_complete_0": return new FragmentEnrollmentCompleteBindingImpl(component, view);
      case "layout/fragment_enterprise_list_0": return new FragmentEnterpriseListBindingImpl(component, view);
      case "layout/fragment_home_screen_0": return new FragmentHomeScreenBindingImpl(component, view);
      case "layout/fragment_sign_in_0": return new FragmentSignInBindingImpl(component, view);
      case "layout/fragment_user_consent_0": return new FragmentUserConsentBindingImpl(component, view);
      case "layout/list_item_0": return new ListItemBindingImpl(component, view);
      default: throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag throws NullPointerException here, as any Java switch on a null String does. An
    // unknown tag returns 0, which is never a valid resource id.
    switch (tag) {
      case "layout/fragment_about_0": return R.layout.fragment_about;
      case "layout/fragment_agreements_0": return R.layout.fragment_agreements;
      case "layout/fragment_enrollment_complete_0": return R.layout.fragment_enrollment_complete;
      case "layout/fragment_enterprise_list_0": return R.layout.fragment_enterprise_list;
      case "layout/fragment_home_screen_0": return R.layout.fragment_home_screen;
      case "layout/fragment_sign_in_0": return R.layout.fragment_sign_in;
      case "layout/fragment_user_consent_0": return R.layout.fragment_user_consent;
      case "layout/list_item_0": return R.layout.list_item;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
