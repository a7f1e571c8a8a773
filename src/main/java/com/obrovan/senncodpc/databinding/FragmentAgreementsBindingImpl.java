/*
 * Connects the agreements screen's toolbar title and body text to an AgreementsViewModel. The
 * title comes from the view model's observable title field, registered in local slot 0. The body
 * text comes from its agreement value, which is read only when the view model is replaced or
 * everything is refreshed. Setting the view model ORs in 0x2, a title change ORs in 0x1, and
 * invalidateAll sets 0x4. executeBindings takes and clears these bits under the lock before
 * updating the views.
 */
package com.obrovan.senncodpc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentAgreementsBindingImpl extends FragmentAgreementsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Every bit stays set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentAgreementsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the FrameLayout root at 0, the text view at 1 and the toolbar at 2; all
        // carry binding tags, so no id table is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAgreementsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the title field.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.agreementsToolbar.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; both masks in executeBindings include it.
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
            // Only variable id 2 is accepted; a value of the wrong type throws at the cast.
            if (2 == variableId) {
                setAgreementsViewModel((com.obrovan.senncodpc.about.ui.AgreementsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setAgreementsViewModel(@Nullable com.obrovan.senncodpc.about.ui.AgreementsViewModel AgreementsViewModel) {
        this.mAgreementsViewModel = AgreementsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, the view model's title.
                return onChangeAgreementsViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAgreementsViewModelTitle(androidx.databinding.ObservableField<java.lang.String> AgreementsViewModelTitle, int fieldId) {
        // Field id 0 means the whole field changed; only that marks the title dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock keeps changes that arrive during the pass, because they set
            // fresh bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> agreementsViewModelTitle = null;
        java.lang.String agreementsViewModelTitleGet = null;
        java.lang.CharSequence text = null;
        com.obrovan.senncodpc.about.ui.AgreementsViewModel agreementsViewModel = mAgreementsViewModel;

        // 0x7 covers all bits. For example, a title change alone (0x1) rereads the title and
        // updates the toolbar but skips the agreement block, because 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x7L) != 0) {



                if (agreementsViewModel != null) {
                    // read agreementsViewModel.title
                    agreementsViewModelTitle = agreementsViewModel.getTitle();
                }
                // Registers even a null field, which stops observing the previous view model's
                // title.
                updateRegistration(0, agreementsViewModelTitle);


                if (agreementsViewModelTitle != null) {
                    // read agreementsViewModel.title.get()
                    agreementsViewModelTitleGet = agreementsViewModelTitle.get();
                }


                // The agreement is not observed, so it is reread only when the view model changes
                // (0x2) or on full refresh (0x4).
                if ((dirtyFlags & 0x6L) != 0) {

                        if (agreementsViewModel != null) {
                            // read agreementsViewModel.agreement
                            text = agreementsViewModel.getAgreement();
                        }
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Gets a null title when the view model or its title field is null.
            this.agreementsToolbar.setTitle(agreementsViewModelTitleGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The text is null when there is no view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, text);
        }
    }
}
