/*
 * Connects the about screen's views to two variables: a handler and an observable list of items.
 * The list view is filled from the items, using a row layout id read from the handler's observable
 * layout field. The version text is built from the handler's version name. Setters and observed
 * changes OR bits into mDirtyFlags and request a rebind. executeBindings then takes and clears
 * those bits under the object lock and updates only the views those bits affect. Bit 0x1 is the
 * items, 0x2 the handler's layout int, 0x4 the handler and 0x8 a full refresh.
 */
package com.obrovan.senncodpc.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.about.ui.AboutItem;

public class FragmentAboutBindingImpl extends FragmentAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists views that carry no binding expression by id, with their slot in the bindings
        // array; slots 0 to 2 belong to the root and the two tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.tv_copyright_row, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the size of the bindings array: slots 0 to 5, including the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for the items list and 1 for handler.layout.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.lvList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set here, but both masks tested in executeBindings (0xf and 0xc)
                // include it, so every view is rebound.
                mDirtyFlags = 0x8L;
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
            // Ids 3 and 5 are the handler and items variables; any other id returns false, and a
            // value of the wrong type throws at the cast.
            if (3 == variableId) {
                setHandler((com.obrovan.senncodpc.about.ui.AboutHandler) variable);
            }
            else if (5 == variableId) {
                setItems((androidx.databinding.ObservableArrayList<AboutItem>) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.obrovan.senncodpc.about.ui.AboutHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItems(@Nullable androidx.databinding.ObservableArrayList<AboutItem> Items) {
        // Moves observation in slot 0 to the new list, so later list changes reach onChangeItems.
        updateRegistration(0, Items);
        this.mItems = Items;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItems((androidx.databinding.ObservableArrayList<AboutItem>) object, fieldId);
            case 1 :
                return onChangeHandlerLayout((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItems(androidx.databinding.ObservableArrayList<AboutItem> Items, int fieldId) {
        // Field id 0 means the whole object changed; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerLayout(androidx.databinding.ObservableInt HandlerLayout, int fieldId) {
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
        // Taking and clearing the flags inside the lock means changes that arrive during this pass
        // set new bits and cause another pass, so they are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String handlerVersionName = null;
        java.lang.String tvVersionResourcesGetStringStrVersionHandlerVersionName = null;
        com.obrovan.senncodpc.about.ui.AboutHandler handler = mHandler;
        androidx.databinding.ObservableArrayList<AboutItem> items = mItems;
        java.lang.Integer handlerLayout2Get = null;
        androidx.databinding.ObservableInt handlerLayout_2 = null;

        // The 0xf mask covers all four bits. For example, a list change alone (0x1) rebuilds the
        // list but skips the version text, because 0x1 & 0xc is 0.
        if ((dirtyFlags & 0xfL) != 0) {



                if (handler != null) {
                    // read handler.layout
                    handlerLayout_2 = handler.layout;
                }
                // Runs even when the layout field is null, which drops any observer left on a
                // previous handler's layout.
                updateRegistration(1, handlerLayout_2);


                if (handlerLayout_2 != null) {
                    // read handler.layout_2.get()
                    handlerLayout2Get = handlerLayout_2.get();
                }
        }
        // 0xc is the handler bit plus full refresh; the version name is not observed, so it is
        // reread only when the handler is replaced.
        if ((dirtyFlags & 0xcL) != 0) {



                if (handler != null) {
                    // read handler.getVersionName()
                    handlerVersionName = handler.getVersionName();
                }


                // read @{@string/str_version(handler.versionName)}
                tvVersionResourcesGetStringStrVersionHandlerVersionName = tvVersion.getResources().getString(R.string.str_version, handlerVersionName);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // safeUnbox turns a null layout into 0, so setEntries gets 0 when the handler or its
            // layout field is null.
            com.obrovan.senncodpc.about.ui.AboutBindingAdapters.setEntries(this.lvList, items, androidx.databinding.ViewDataBinding.safeUnbox(handlerLayout2Get));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Writes the formatted version string into the version TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, tvVersionResourcesGetStringStrVersionHandlerVersionName);
        }
    }
}
