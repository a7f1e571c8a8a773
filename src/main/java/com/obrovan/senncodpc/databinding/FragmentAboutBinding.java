/*
 * Abstract binding for the about screen. It holds the five views found in the layout and two
 * bindable variables, a handler and a list of about items. The Impl subclass implements the
 * setters for both variables.
 */
package com.obrovan.senncodpc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ViewDataBinding;

import com.obrovan.senncodpc.about.ui.AboutHandler;
import com.obrovan.senncodpc.about.ui.AboutItem;

/**
 * Binding for the fragment_about layout. The Impl subclass resolves the views and runs the
 * bindings.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout lvList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCopyrightRow;

  @NonNull
  public final TextView tvVersion;

  @Bindable
  protected AboutHandler mHandler;

  /**
   * An ObservableArrayList, so additions and removals after it is set can be observed.
   */
  @Bindable
  protected ObservableArrayList<AboutItem> mItems;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields this binding tracks. The
   * view arguments come from the layout and are stored unchanged.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogo, LinearLayout lvList, Toolbar toolbar, TextView tvCopyrightRow,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.lvList = lvList;
    this.toolbar = toolbar;
    this.tvCopyrightRow = tvCopyrightRow;
    this.tvVersion = tvVersion;
  }

  public abstract void setHandler(@Nullable AboutHandler handler);

  public abstract void setItems(@Nullable ObservableArrayList<AboutItem> items);
}
