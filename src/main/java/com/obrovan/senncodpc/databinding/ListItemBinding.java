/*
 * Abstract binding for a list row layout that shows one text view, with a bindable slot for the
 * AboutItem that supplies its data. The inflate overloads and bind all target the same list item
 * layout through the data binding library, and those without a component pass the default one. The
 * concrete subclass supplies setAboutItemData, so what happens when the item changes lives there;
 * the getter just returns the stored item.
 */
package com.obrovan.senncodpc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.about.ui.AboutItem;

public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView aboutTitle;

  @Bindable
  protected AboutItem mAboutItemData;

  /**
   * The local field count passed up is the number of observables the subclass registers. The row's
   * title view arrives already found.
   */
  protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aboutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutTitle = aboutTitle;
  }

  public abstract void setAboutItemData(@Nullable AboutItem aboutItemData);

  @Nullable
  public AboutItem getAboutItemData() {
    return mAboutItemData;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here root gives layout parameters, and attachToRoot decides whether the new view is also
    // added to it.
    return ViewDataBinding.<ListItemBinding>inflateInternal(inflater, R.layout.list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemBinding>inflateInternal(inflater, R.layout.list_item, null, false, component);
  }

  public static ListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding the library finds for this view and the list item layout id.
    return (ListItemBinding)bind(component, view, R.layout.list_item);
  }
}
