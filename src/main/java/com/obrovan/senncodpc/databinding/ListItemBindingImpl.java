/*
 * Concrete binding for a list row that shows an AboutItem's title and forwards clicks on that
 * title to the item. Setting the item registers it as an observable in local field slot 0, so its
 * property change notifications reach onFieldChange and set dirty bits. executeBindings takes and
 * clears those bits under a lock, then sets the text and click listener only when the matching
 * bits are set. Clicks arrive through a generated callback that holds this binding, and it reads
 * the current item at click time.
 */
package com.obrovan.senncodpc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ListItemBindingImpl extends ListItemBinding implements com.obrovan.senncodpc.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback2;

    public ListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout at index 0 and the title view at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observed AboutItem.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.aboutTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.obrovan.senncodpc.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is set only here, so the click listener is attached again on a full
                // invalidation but not on item changes.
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
        // variable id of aboutItemData
        if (1 == variableId) {
            setAboutItemData((com.obrovan.senncodpc.about.ui.AboutItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAboutItemData(@Nullable com.obrovan.senncodpc.about.ui.AboutItem AboutItemData) {
        // Moves the observer from any previous item to this one in slot 0, so changes to an old
        // item no longer mark the row dirty.
        updateRegistration(0, AboutItemData);
        this.mAboutItemData = AboutItemData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 1 changed, then schedules a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAboutItemData((com.obrovan.senncodpc.about.ui.AboutItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAboutItemData(com.obrovan.senncodpc.about.ui.AboutItem AboutItemData, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 9: title changed
        else if (fieldId == 9) {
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
        synchronized(this) {
            // Copying and then clearing under the lock lets changes that arrive during the bind
            // set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrovan.senncodpc.about.ui.AboutItem aboutItemData = mAboutItemData;
        java.lang.String aboutItemDataTitle = null;

        // Mask 0x7 covers the item, title and full-rebind bits, so any of them re-reads the title;
        // a null item leaves the title null. After setAboutItemData the flags are 0x1, so the
        // title is set but the listener is not attached again.
        if ((dirtyFlags & 0x7L) != 0) {
                if (aboutItemData != null) {
                    // read aboutItemData.title
                    aboutItemDataTitle = aboutItemData.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.aboutTitle.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no item the adapter receives null, so the row shows no title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aboutTitle, aboutItemDataTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // aboutItemData != null
        boolean aboutItemDataJavaLangObjectNull = false;
        // aboutItemData
        com.obrovan.senncodpc.about.ui.AboutItem aboutItemData = mAboutItemData;

        // A click with no item bound is dropped; otherwise the clicked view is passed to the
        // item's onClick.
        aboutItemDataJavaLangObjectNull = (aboutItemData) != (null);
        if (aboutItemDataJavaLangObjectNull) {
            aboutItemData.onClick(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aboutItemData
        flag 1 (0x2L): aboutItemData.title
        flag 2 (0x4L): null
    flag mapping end*/
}
