/*
 * Binds the home screen layout, where the only expression is the visibility of an inner
 * LinearLayout. The integer value of viewModel.enrollmentComplete is passed straight to
 * setVisibility. Bit 0x1 marks a change in that observable, 0x2 a new view model and 0x4 a full
 * refresh, and executeBindings acts on any of the three.
 */
package com.obrovan.senncodpc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.senncodpc.R;

public class FragmentHomeScreenBindingImpl extends FragmentHomeScreenBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The six id-only views take slots 2 to 7. Slots 0 and 1 hold the two LinearLayouts.
        sViewsWithIds.put(R.id.btnAbout, 2);
        sViewsWithIds.put(R.id.app_name, 3);
        sViewsWithIds.put(R.id.tvPolicyName, 4);
        sViewsWithIds.put(R.id.tv_enterprise_name, 5);
        sViewsWithIds.put(R.id.btn_sync_policy, 6);
        sViewsWithIds.put(R.id.tv_alarm_Text, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHomeScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One observable slot, 0, is used for enrollmentComplete.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls within the 0x7 mask in executeBindings, so a full refresh reads the
                // observable again and rewrites the visibility.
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
        // Only variable id 10 is known here. Any other id returns false and changes nothing.
        if (10 == variableId) {
            setViewModel((com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass read enrollmentComplete from the new view model and
            // register it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the one registered in executeBindings for enrollmentComplete.
                return onChangeViewModelEnrollmentComplete((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnrollmentComplete(androidx.databinding.ObservableInt ViewModelEnrollmentComplete, int fieldId) {
        // ObservableInt.set notifies with field id 0, so only that case marks bit 0x1.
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
            // Taken and cleared under the lock, so changes that arrive during the pass set new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt ViewModelEnrollmentComplete = null;
        int viewModelEnrollmentCompleteInt = 0;
        com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.enrollmentComplete
                    ViewModelEnrollmentComplete = viewModel.enrollmentComplete;
                }
                // Registers slot 0 to the current observable, or to null when there is no view
                // model, so its later sets reach onChangeViewModelEnrollmentComplete.
                updateRegistration(0, ViewModelEnrollmentComplete);


                // With no view model or observable, the value stays 0, which equals View.VISIBLE,
                // so the layout is shown.
                if (ViewModelEnrollmentComplete != null) {
                    // read viewModel.enrollmentComplete.get()
                    viewModelEnrollmentCompleteInt = ViewModelEnrollmentComplete.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: an observable holding View.GONE hides mboundView1 and one holding
            // View.VISIBLE shows it. The stored value must be a valid visibility constant.
            this.mboundView1.setVisibility(viewModelEnrollmentCompleteInt);
        }
    }
}
