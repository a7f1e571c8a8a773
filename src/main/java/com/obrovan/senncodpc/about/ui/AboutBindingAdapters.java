/*
 * Rebuilds a ViewGroup's children from a list whenever the bound "entries" or "layout" attribute
 * changes. Every old child is removed first. Then one data-binding layout is inflated and attached
 * for each entry, and that entry is set as the layout's item variable. A null list leaves the
 * group empty.
 */
package com.obrovan.senncodpc.about.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;
import java.util.Objects;

public class AboutBindingAdapters {


    private AboutBindingAdapters() {
        // This class is not publicly instantiable
    }

    @BindingAdapter({"entries", "layout"})
    public static <T> void setEntries(ViewGroup viewGroup, List<T> entries, int layoutId) {
        // Clearing first keeps children from piling up when the adapter runs again with a new
        // list.
        viewGroup.removeAllViews();
        if (entries != null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int index = 0; index < entries.size(); index++) {
                T aboutItem = entries.get(index);
                // Passing attachToParent as true adds the inflated root to viewGroup directly, so
                // the returned binding is only needed to set the variable.
                ViewDataBinding binding =  DataBindingUtil
                        .inflate(Objects.requireNonNull(inflater), layoutId, viewGroup, true);
                // Binding variable id of the item in the inflated layout
                binding.setVariable(1, aboutItem);
            }
        }
    }
}
