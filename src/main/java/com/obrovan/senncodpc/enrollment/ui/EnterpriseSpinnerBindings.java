/*
 * Data-binding adapters that tie a spinner of EnterpriseDto items to a String attribute holding an
 * enterprise name. bindSpinnerData pushes the bound name into the spinner and installs a selection
 * listener. When an item is selected, the listener fires the inverse-binding event, and
 * captureSelectedValue then reads the chosen name back out.
 */
package com.obrovan.senncodpc.enrollment.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;

/**
 * Two-way binding of the enterprise spinner to the selected enterprise's name.
 */
public class EnterpriseSpinnerBindings {

    private EnterpriseSpinnerBindings() {
    }

    @InverseBindingAdapter(attribute = "selectedValue", event = "selectedValueAttrChanged")
    public static String captureSelectedValue(AppCompatSpinner spinner) {
        // Returns null when nothing is selected or the item is not an EnterpriseDto, so the bound
        // value then becomes null.
        Object item = spinner.getSelectedItem();
        return item instanceof EnterpriseDto ? ((EnterpriseDto) item).getName() : null;
    }

    @BindingAdapter(value = {"selectedValue", "selectedValueAttrChanged"}, requireAll = false)
    public static void bindSpinnerData(AppCompatSpinner spinner, String newSelectedValue, final InverseBindingListener newTextAttrChanged) {
        // A fresh listener replaces any earlier one on every call, so only one listener is
        // attached at a time.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                newTextAttrChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        SpinnerAdapter adapter = spinner.getAdapter();
        if (newSelectedValue != null && adapter != null) {
            // Scans linearly for the first item whose name equals the value. For items named A, B,
            // B and the value B, position 1 is selected. With no match, a null value or no adapter
            // yet, the selection is left unchanged.
            for (int position = 0; position < adapter.getCount(); position++) {
                Object item = adapter.getItem(position);
                if (item instanceof EnterpriseDto && newSelectedValue.equals(((EnterpriseDto) item).getName())) {
                    // If this changes the position, the spinner calls onItemSelected, which
                    // reports the value back through the inverse listener.
                    spinner.setSelection(position, true);
                    break;
                }
            }
        }
    }
}
