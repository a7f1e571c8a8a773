/*
 * Keeps the enterprise-selection screen's views in step with an EnterpriseListViewModel, a loading
 * flag and a spinner adapter. Setters and observable callbacks OR bits into mDirtyFlags under the
 * object's lock and ask for a rebind. executeBindings later takes a snapshot of the mask, clears
 * it, and writes only the views whose bits are set: 0x1 enterpriseSelected changed, 0x2 enterprise
 * changed, 0x4 loading flag, 0x8 adapter, 0x10 view model, and 0x20 a full refresh. Data also
 * flows back the other way: a spinner pick is written into the view model's enterprise field. An
 * enroll click calls the view model's onClickEnroll.
 */
package com.obrovan.senncodpc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.enrollment.ui.EnterpriseSpinnerBindings;

public class FragmentEnterpriseListBindingImpl extends FragmentEnterpriseListBinding implements com.obrovan.senncodpc.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound here, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, mapped to their slots in the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 7 and 8 come after the tagged views with expressions, which use slots 0 to 6.
        sViewsWithIds.put(R.id.include2, 7);
        sViewsWithIds.put(R.id.btn_restart, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shown and hidden together with the progress bar, opposite to the form views.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Built once in the constructor with source id 1. Clicks go to _internalCallbackOnClick, which
     * does not check the id because this binding has only this one click source.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // listeners
    private InverseBindingListener dropDownEnterpriseListselectedValueAttrChanged = new InverseBindingListener() {
        // Reads the spinner's current selection through captureSelectedValue and stores it in
        // viewModel.getEnterprise(). If the view model or that field is null, the value is
        // dropped. When the field is the one registered in slot 1, the set also reaches
        // onChangeViewModelEnterprise, marks bit 0x2, and so pushes the value back through
        // bindSpinnerData.
        @Override
        public void onChange() {
            // Inverse of viewModel.getEnterprise()
            //         is viewModel.getEnterprise().set(selected value)
            String spinnerValue = EnterpriseSpinnerBindings.captureSelectedValue(dropDownEnterpriseList);
            // localize variables for thread safety
            // viewModel
            com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getEnterprise() != null
            boolean viewModelGetEnterpriseJavaLangObjectNull = false;
            // viewModel.getEnterprise()
            androidx.databinding.ObservableField<java.lang.String> viewModelGetEnterprise = null;



            // mViewModel is copied to a local first, so a setViewModel call running at the same
            // moment cannot switch objects between the null check and the write.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelGetEnterprise = viewModel.getEnterprise();

                viewModelGetEnterpriseJavaLangObjectNull = (viewModelGetEnterprise) != (null);
                if (viewModelGetEnterpriseJavaLangObjectNull) {




                    viewModelGetEnterprise.set(((java.lang.String) (spinnerValue)));
                }
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentEnterpriseListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentEnterpriseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 2 is the number of observable slots: 0 for enterpriseSelected and 1 for enterprise,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[8]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the view tags that mapBindings used to find each view.
        this.btnEnroll.setTag(null);
        this.dropDownEnterpriseList.setTag(null);
        this.frameLayout.setTag(null);
        this.loginProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvInfoTextSignIn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.obrovan.senncodpc.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback3 exists, because the first pass attaches that listener to
        // btnEnroll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings includes 0x20, so one pass with this bit
                // set rewrites every bound view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The mask is read under the same lock the setters use, so a bit set just before this
            // check is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Sends the generic variable id to the typed setter. Ids other than 4, 8 and 10 change
        // nothing and return false.
        if (4 == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setSpinnerAdapter((android.widget.ArrayAdapter) variable);
        }
        else if (10 == variableId) {
            setViewModel((com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the visibility block reads bit 0x4, so a change here touches only the five visibility
     * calls.
     */
    @Override
    public void setIsLoading(boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives only the setAdapter call.
     */
    @Override
    public void setSpinnerAdapter(android.widget.ArrayAdapter SpinnerAdapter) {
        this.mSpinnerAdapter = SpinnerAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Bit 0x10 makes executeBindings read both observables again from the new object and register
     * them, while the click and inverse listeners read mViewModel when they fire.
     */
    @Override
    public void setViewModel(com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. A true return tells the caller
        // that something was marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnterpriseSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelEnterprise((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnterpriseSelected(androidx.databinding.ObservableBoolean ViewModelEnterpriseSelected, int fieldId) {
        // ObservableBoolean.set notifies with field id 0, so only that case marks bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEnterprise(androidx.databinding.ObservableField<java.lang.String> ViewModelEnterprise, int fieldId) {
        // Same as above for the enterprise string field, marking bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock means a change that arrives during this pass
        // sets new bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressVisibility = 0;
        java.lang.String viewModelEnterpriseGet = null;
        int formVisibility = 0;
        boolean isLoading = mIsLoading;
        androidx.databinding.ObservableBoolean ViewModelEnterpriseSelected = null;
        com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> ViewModelEnterprise = null;
        boolean viewModelEnterpriseSelectedGet = false;
        android.widget.ArrayAdapter spinnerAdapter = mSpinnerAdapter;

        // Example: with isLoading true, the button, the frame and the info text get GONE, while
        // the progress bar and mboundView2 get VISIBLE. With false, the two groups swap.
        if ((dirtyFlags & 0x24L) != 0) {



                if ((dirtyFlags & 0x24L) != 0) {
                    if (isLoading) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                }


                // read isLoading ? View.GONE : View.VISIBLE
                formVisibility = ((isLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isLoading ? View.VISIBLE : View.GONE
                progressVisibility = ((isLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x33 covers every bit that calls for either observable to be read again: full refresh, a
        // new view model, or a change to either field.
        if ((dirtyFlags & 0x33L) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getEnterpriseSelected()
                            ViewModelEnterpriseSelected = viewModel.getEnterpriseSelected();
                        }
                    // Registers slot 0 to whatever object was just read, which may be null when
                    // there is no view model. Later sets then arrive in
                    // onChangeViewModelEnterpriseSelected.
                    updateRegistration(0, ViewModelEnterpriseSelected);


                        // With no view model or no field, the value stays false, so the enroll
                        // button ends up disabled.
                        if (ViewModelEnterpriseSelected != null) {
                            // read viewModel.getEnterpriseSelected().get()
                            viewModelEnterpriseSelectedGet = ViewModelEnterpriseSelected.get();
                        }

                    if((dirtyFlags & 0x31L) != 0) {
                        if(viewModelEnterpriseSelectedGet) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getEnterprise()
                            ViewModelEnterprise = viewModel.getEnterprise();
                        }
                    // Registers slot 1 to the enterprise field just read, so that edits made
                    // elsewhere set bit 0x2.
                    updateRegistration(1, ViewModelEnterprise);


                        // A null view model or field leaves the value null, and that null is what
                        // bindSpinnerData receives.
                        if (ViewModelEnterprise != null) {
                            // read viewModel.getEnterprise().get()
                            viewModelEnterpriseGet = ViewModelEnterprise.get();
                        }
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Example: enterpriseSelected holding true enables the button; false, or no view
            // model, disables it.
            this.btnEnroll.setEnabled(viewModelEnterpriseSelectedGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only on a full refresh, because the callback reads mViewModel at click time
            // and needs no rebind when the view model changes.
            this.btnEnroll.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.btnEnroll.setVisibility(formVisibility);
            this.frameLayout.setVisibility(formVisibility);
            this.loginProgress.setVisibility(progressVisibility);
            this.mboundView2.setVisibility(progressVisibility);
            this.tvInfoTextSignIn.setVisibility(formVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // A null adapter is passed on as is when none was set.
            this.dropDownEnterpriseList.setAdapter(spinnerAdapter);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Pushes the current enterprise value into the spinner and hands over the inverse
            // listener, so a user's pick flows back into the view model.
            com.obrovan.senncodpc.enrollment.ui.EnterpriseSpinnerBindings.bindSpinnerData(this.dropDownEnterpriseList, viewModelEnterpriseGet, (androidx.databinding.InverseBindingListener) dropDownEnterpriseListselectedValueAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel viewModel = mViewModel;



        // With no view model set, an enroll click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onClickEnroll();
        }
    }
}
