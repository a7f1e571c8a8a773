/*
 * Binding handler for the About layout: it exposes the row layout for list items as an observable
 * int and returns a fixed version string.
 */
package com.obrovan.senncodpc.about.ui;

import androidx.databinding.ObservableInt;

import com.obrovan.senncodpc.R;

import java.util.List;

public class AboutHandler {

    public final ObservableInt layout = new ObservableInt(R.layout.list_item);
    private final List<AboutItem> aboutItems;

    public AboutHandler(List<AboutItem> items) {
        aboutItems = items;
    }


    public String getVersionName(){
        return "4.5.1";
    }
}
