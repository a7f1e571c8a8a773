/*
 * Declares the agreements layout binding: a toolbar view field and a bindable agreements view
 * model. Static inflate and bind overloads without a component pass DataBindingUtil's default
 * component to the overloads that take one. Those overloads inflate or bind
 * R.layout.fragment_agreements through ViewDataBinding. Subclasses implement
 * setAgreementsViewModel.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.about.ui.AgreementsViewModel;

public abstract class FragmentAgreementsBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar agreementsToolbar;

  /**
   * Holds the current view model; the getter only returns it and never triggers a rebind.
   */
  @Bindable
  protected AgreementsViewModel mAgreementsViewModel;

  protected FragmentAgreementsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar agreementsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementsToolbar = agreementsToolbar;
  }

  public abstract void setAgreementsViewModel(@Nullable AgreementsViewModel agreementsViewModel);

  @Nullable
  public AgreementsViewModel getAgreementsViewModel() {
    return mAgreementsViewModel;
  }

  @NonNull
  public static FragmentAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root only when attachToRoot is true, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding inflateInternal returns.
    return ViewDataBinding.<FragmentAgreementsBinding>inflateInternal(inflater, R.layout.fragment_agreements, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAgreementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // root.
    return ViewDataBinding.<FragmentAgreementsBinding>inflateInternal(inflater, R.layout.fragment_agreements, null, false, component);
  }

  public static FragmentAgreementsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAgreementsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated view; the cast expects the view to come from fragment_agreements.
    return (FragmentAgreementsBinding)bind(component, view, R.layout.fragment_agreements);
  }
}
