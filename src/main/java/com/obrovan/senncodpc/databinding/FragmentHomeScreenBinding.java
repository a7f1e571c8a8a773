/*
 * Exposes the home screen layout's views as final fields and holds the HomeScreenViewModel
 * variable. A concrete subclass supplies setViewModel and the view updates. The static inflate and
 * bind methods create a binding for R.layout.fragment_home_screen, either with the default binding
 * component or with one the caller gives.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel;

public abstract class FragmentHomeScreenBinding extends ViewDataBinding {

    @NonNull
    public final TextView appName;

    @NonNull
    public final ImageButton btnAbout;

    @NonNull
    public final Button btnSyncPolicy;

    @NonNull
    public final EditText tvAlarmText;

    @NonNull
    public final TextView tvEnterpriseName;

    @NonNull
    public final TextView tvPolicyName;

    /**
     * Written by the subclass's setViewModel and returned by getViewModel. It stays null until a
     * view model is set.
     */
    @Bindable
    protected HomeScreenViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks. The view arguments
     * are stored as they are given.
     */
    protected FragmentHomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView appName, ImageButton btnAbout, Button btnSyncPolicy, EditText tvAlarmText,
        TextView tvEnterpriseName, TextView tvPolicyName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appName = appName;
        this.btnAbout = btnAbout;
        this.btnSyncPolicy = btnSyncPolicy;
        this.tvAlarmText = tvAlarmText;
        this.tvEnterpriseName = tvEnterpriseName;
        this.tvPolicyName = tvPolicyName;
    }

    public abstract void setViewModel(@Nullable HomeScreenViewModel viewModel);

    @Nullable
    public HomeScreenViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component. root and attachToRoot mean the same as in
        // LayoutInflater.inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding tied to its root view.
        return ViewDataBinding.<FragmentHomeScreenBinding>inflateInternal(inflater, R.layout.fragment_home_screen, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // parent itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentHomeScreenBinding>inflateInternal(inflater, R.layout.fragment_home_screen, null, false, component);
    }

    /**
     * For a view that was already inflated from fragment_home_screen. No new views are created.
     */
    public static FragmentHomeScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentHomeScreenBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from this layout.
        return (FragmentHomeScreenBinding)bind(component, view, R.layout.fragment_home_screen);
    }
}
