/*
 * Declares the enrollment-complete layout binding: two buttons, an image, an included view, the
 * ConstraintLayout field and two text views, plus a bindable view model. Static inflate and bind
 * overloads either use DataBindingUtil's default component or take one. Every overload resolves to
 * R.layout.fragment_enrollment_complete. Subclasses implement setViewModel.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel;

public abstract class FragmentEnrollmentCompleteBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddAccount;

  @NonNull
  public final Button btnEnrollmentComplete;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as a plain View, so the included layout's children are reached through this view rather
   * than through a nested binding.
   */
  @NonNull
  public final View include;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvEnrollmentComplete;

  /**
   * The getter returns whatever the last setViewModel stored, null until one is set.
   */
  @Bindable
  protected EnrollmentCompleteViewModel mViewModel;

  /**
   * Only stores the view references; _localFieldCount goes to ViewDataBinding, which sizes the
   * observable slots with it.
   */
  protected FragmentEnrollmentCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAddAccount, Button btnEnrollmentComplete, ImageView imageView,
      View include, ConstraintLayout linearLayout, TextView textView,
      TextView tvEnrollmentComplete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddAccount = btnAddAccount;
    this.btnEnrollmentComplete = btnEnrollmentComplete;
    this.imageView = imageView;
    this.include = include;
    this.linearLayout = linearLayout;
    this.textView = textView;
    this.tvEnrollmentComplete = tvEnrollmentComplete;
  }

  public abstract void setViewModel(@Nullable EnrollmentCompleteViewModel viewModel);

  @Nullable
  public EnrollmentCompleteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEnrollmentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and attaches to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here decides which concrete binding is created.
    return ViewDataBinding.<FragmentEnrollmentCompleteBinding>inflateInternal(inflater, R.layout.fragment_enrollment_complete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnrollmentCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnrollmentCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<FragmentEnrollmentCompleteBinding>inflateInternal(inflater, R.layout.fragment_enrollment_complete, null, false, component);
  }

  public static FragmentEnrollmentCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnrollmentCompleteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view; the cast expects the view to come from fragment_enrollment_complete.
    return (FragmentEnrollmentCompleteBinding)bind(component, view, R.layout.fragment_enrollment_complete);
  }
}
