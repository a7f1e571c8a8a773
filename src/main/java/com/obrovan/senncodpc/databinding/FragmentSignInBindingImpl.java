/*
 * Binds the sign-in form to a SignInViewModel and a SignInPresenter. The user and password fields
 * are two-way: the view model's values are written into them, and their text watchers push each
 * edit back through setUser and setPassword. The privacy text comes from the view model, and its
 * click wiring is handed to SignInBindingAdapter with the presenter. The sign-in button calls
 * presenter.onSignIn. No observables are registered, so the views change only when a setter or
 * invalidateAll sets bits 0x1 (presenter), 0x2 (view model) or 0x4 (full refresh).
 */
package com.obrovan.senncodpc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.obrovan.senncodpc.R;

public class FragmentSignInBindingImpl extends FragmentSignInBinding implements com.obrovan.senncodpc.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The five id-only views take slots 5 to 9, after the tagged views in slots 0 to 4.
        sViewsWithIds.put(R.id.layout_includable_brand, 5);
        sViewsWithIds.put(R.id.login_progress, 6);
        sViewsWithIds.put(R.id.login_form, 7);
        sViewsWithIds.put(R.id.tv_info_text_sign_in, 8);
        sViewsWithIds.put(R.id.btn_reboot, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Source id 1. Clicks go to _internalCallbackOnClick, which does not check the id because this
     * binding has only one click source.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        // Fires on each password edit. It reads the text with getTextString and passes it to
        // setPassword; the edit is dropped when no view model is set.
        @Override
        public void onChange() {
            // Inverse of mSignInViewModel.password
            //         is mSignInViewModel.setPassword((java.lang.String) null)
            java.lang.String mSignInViewModelPassword = null;
            // local boolean mSignInViewModel != null
            boolean mSignInViewModelJavaLangObjectNull = false;
            com.obrovan.senncodpc.login.viewmodel.SignInViewModel mSignInViewModel = FragmentSignInBindingImpl.this.mSignInViewModel;
            // mSignInViewModelPassword = TextViewBindingAdapter.getTextString(password)
            mSignInViewModelPassword = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(password);
            // mSignInViewModel != null
            mSignInViewModelJavaLangObjectNull = (mSignInViewModel) != (null);
            if (mSignInViewModelJavaLangObjectNull) {



                mSignInViewModel.setPassword(mSignInViewModelPassword);
            }
        }
    };
    private InverseBindingListener userandroidTextAttrChanged = new InverseBindingListener() {
        // Same as above for the user field, writing through setUser.
        @Override
        public void onChange() {
            // Inverse of mSignInViewModel.user
            //         is mSignInViewModel.setUser((java.lang.String) null)
            java.lang.String mSignInViewModelUser = null;
            // local boolean mSignInViewModel != null
            boolean mSignInViewModelJavaLangObjectNull = false;
            com.obrovan.senncodpc.login.viewmodel.SignInViewModel mSignInViewModel = FragmentSignInBindingImpl.this.mSignInViewModel;
            // mSignInViewModelUser = TextViewBindingAdapter.getTextString(user)
            mSignInViewModelUser = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(user);
            // mSignInViewModel != null
            mSignInViewModelJavaLangObjectNull = (mSignInViewModel) != (null);
            if (mSignInViewModelJavaLangObjectNull) {



                mSignInViewModel.setUser(mSignInViewModelUser);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSignInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[5]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.ProgressBar) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.password.setTag(null);
        this.signInButton.setTag(null);
        this.tvTermsPrivacy.setTag(null);
        this.user.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.obrovan.senncodpc.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is set in every mask below, so the first pass writes the texts, watchers,
                // click listener and content-click wiring.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 7 reach the typed setters. Any other id returns false and changes nothing.
        if (6 == variableId) {
            setPresenter((com.obrovan.senncodpc.login.ui.SignInPresenter) variable);
        }
        else if (7 == variableId) {
            setSignInViewModel((com.obrovan.senncodpc.login.viewmodel.SignInViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.obrovan.senncodpc.login.ui.SignInPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 only affects the onContentClick wiring. The button callback reads mPresenter
            // at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setSignInViewModel(com.obrovan.senncodpc.login.viewmodel.SignInViewModel SignInViewModel) {
        this.mSignInViewModel = SignInViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read user, password and privacyText from the new view
            // model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no registered observables, so no field change can mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so changes that arrive during the pass set new bits
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrovan.senncodpc.login.ui.SignInPresenter presenter = mPresenter;
        java.lang.String signInViewModelUser = null;
        java.lang.String signInViewModelPassword = null;
        com.obrovan.senncodpc.login.viewmodel.SignInViewModel signInViewModel = mSignInViewModel;
        android.text.SpannableString signInViewModelPrivacyText = null;

        // Example: a presenter-only change (0x1) skips this block. A view model change (0x2) or a
        // full refresh (0x4) reads all three values, and they stay null when no view model is set.
        if ((dirtyFlags & 0x6L) != 0) {



                if (signInViewModel != null) {
                    // read signInViewModel.password
                    signInViewModelPassword = signInViewModel.getPassword();
                    // read signInViewModel.privacyText
                    signInViewModelPrivacyText = signInViewModel.getPrivacyText();
                    // read signInViewModel.user
                    signInViewModelUser = signInViewModel.getUser();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The order does not matter here: each setText targets a different view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.password, signInViewModelPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTermsPrivacy, signInViewModelPrivacyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.user, signInViewModelUser);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watchers and the click listener are installed only on a full refresh, because
            // they read the current fields when an event arrives.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.password, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            this.signInButton.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.user, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userandroidTextAttrChanged);
        }
        // 0x5 means a presenter change or a full refresh. A null presenter is passed on as is.
        if ((dirtyFlags & 0x5L) != 0) {

            com.obrovan.senncodpc.login.ui.SignInBindingAdapter.onContentClick(this.tvTermsPrivacy, presenter);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.obrovan.senncodpc.login.ui.SignInPresenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // signInViewModel
        com.obrovan.senncodpc.login.viewmodel.SignInViewModel signInViewModel = mSignInViewModel;



        // With no presenter, a sign-in click does nothing. The view model is passed as read, even
        // when it is null.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.onSignIn(signInViewModel);
        }
    }
}
