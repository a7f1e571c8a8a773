/*
 * Abstract data binding for the user consent fragment layout that holds typed references to a
 * reset button, the root constraint layout and two consent text views, plus a bindable view model
 * slot. The static inflate and bind factories all resolve to the same layout resource and hand off
 * to the data binding library, which returns the concrete subclass. The overloads without a
 * component pass the library's default component. Subclasses decide what setViewModel does, while
 * the getter only reads the stored field.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.enrollment.viewmodel.UserConsentViewModel;

public abstract class FragmentUserConsentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnResetDevice;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView tvConsent2Text;

  @NonNull
  public final TextView tvConsentText;

  @Bindable
  protected UserConsentViewModel mViewModel;

  /**
   * Receives views already looked up from the inflated tree. The local field count tells the base
   * class how many observable fields the subclass will track.
   */
  protected FragmentUserConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnResetDevice, ConstraintLayout linearLayout, TextView tvConsent2Text,
      TextView tvConsentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResetDevice = btnResetDevice;
    this.linearLayout = linearLayout;
    this.tvConsent2Text = tvConsent2Text;
    this.tvConsentText = tvConsentText;
  }

  public abstract void setViewModel(@Nullable UserConsentViewModel viewModel);

  @Nullable
  public UserConsentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserConsentBinding>inflateInternal(inflater, R.layout.fragment_user_consent, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root view gets no layout parameters from a container and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentUserConsentBinding>inflateInternal(inflater, R.layout.fragment_user_consent, null, false, component);
  }

  public static FragmentUserConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserConsentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an existing view by this layout id and casts it to this type.
    return (FragmentUserConsentBinding)bind(component, view, R.layout.fragment_user_consent);
  }
}
