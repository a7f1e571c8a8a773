/*
 * Binds the enrollment-complete layout, which has no binding expressions, so the class only
 * locates views and stores a view model. The six child views are found by id through
 * sViewsWithIds, and the root at slot 0 is stored as linearLayout. setViewModel neither marks
 * anything dirty nor requests a rebind. executeBindings just clears the flags, because no view
 * reads any variable.
 */
package com.obrovan.senncodpc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;

public class FragmentEnrollmentCompleteBindingImpl extends FragmentEnrollmentCompleteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each child id to a slot from 1 to 6; slot 0 is the root.
        sViewsWithIds.put(R.id.include, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.btn_enrollment_complete, 3);
        sViewsWithIds.put(R.id.tv_enrollment_complete, 4);
        sViewsWithIds.put(R.id.btn_add_account, 5);
        sViewsWithIds.put(R.id.textView, 6);
    }
    private long mDirtyFlags = -1L;

    public FragmentEnrollmentCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentEnrollmentCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable slots, since nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // The root is the only tagged view, so it is the only tag cleared.
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single refresh bit; it only makes hasPendingBindings true until the next
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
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
            // Only variable id 10 is accepted; a value of the wrong type throws at the cast.
            if (10 == variableId) {
                setViewModel((com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel ViewModel) {
        // Stored for getViewModel only; nothing in the layout reads it, so no rebind is needed.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags with nothing to apply.
            mDirtyFlags = 0;
        }
    }
}
