/*
 * Declares the enterprise-list layout binding. It exposes enroll and restart buttons, a spinner, a
 * frame, an included view, a progress bar and an info text as final view fields. It also has three
 * bindable variables: a loading flag, a spinner adapter and a view model. Each getter returns the
 * stored field, and subclasses implement the matching setters. The inflate and bind overloads all
 * resolve to R.layout.fragment_enterprise_list, with either the default component or a given one.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel;

public abstract class FragmentEnterpriseListBinding extends ViewDataBinding {
  @NonNull
  public final Button btnEnroll;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final AppCompatSpinner dropDownEnterpriseList;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final View include2;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextView tvInfoTextSignIn;

  /**
   * A primitive, so it reads false until setIsLoading is called.
   */
  @Bindable
  protected boolean mIsLoading;

  /**
   * A raw ArrayAdapter, so its element type is not checked at compile time.
   */
  @Bindable
  protected ArrayAdapter mSpinnerAdapter;

  @Bindable
  protected EnterpriseListViewModel mViewModel;

  /**
   * Stores the view references; _localFieldCount goes to ViewDataBinding, which sizes the
   * observable slots with it.
   */
  protected FragmentEnterpriseListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnEnroll, Button btnRestart,
      AppCompatSpinner dropDownEnterpriseList, FrameLayout frameLayout, View include2,
      ProgressBar loginProgress, TextView tvInfoTextSignIn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnroll = btnEnroll;
    this.btnRestart = btnRestart;
    this.dropDownEnterpriseList = dropDownEnterpriseList;
    this.frameLayout = frameLayout;
    this.include2 = include2;
    this.loginProgress = loginProgress;
    this.tvInfoTextSignIn = tvInfoTextSignIn;
  }

  /**
   * Implemented by the concrete binding, which decides how the flag reaches the views.
   */
  public abstract void setIsLoading(boolean isLoading);

  public boolean getIsLoading() {
    return mIsLoading;
  }

  /**
   * Accepts null, and the getter then returns null.
   */
  public abstract void setSpinnerAdapter(@Nullable ArrayAdapter spinnerAdapter);

  @Nullable
  public ArrayAdapter getSpinnerAdapter() {
    return mSpinnerAdapter;
  }

  public abstract void setViewModel(@Nullable EnterpriseListViewModel viewModel);

  @Nullable
  public EnterpriseListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEnterpriseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterpriseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which concrete binding is created.
    return ViewDataBinding.<FragmentEnterpriseListBinding>inflateInternal(inflater, R.layout.fragment_enterprise_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterpriseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterpriseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<FragmentEnterpriseListBinding>inflateInternal(inflater, R.layout.fragment_enterprise_list, null, false, component);
  }

  public static FragmentEnterpriseListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterpriseListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view; the cast expects the view to come from fragment_enterprise_list.
    return (FragmentEnterpriseListBinding)bind(component, view, R.layout.fragment_enterprise_list);
  }
}
