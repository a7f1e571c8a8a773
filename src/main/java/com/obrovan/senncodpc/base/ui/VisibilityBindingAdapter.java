/*
 * Sets a view to VISIBLE when shouldShow is true and to GONE otherwise, which also removes it from
 * layout.
 */
package com.obrovan.senncodpc.base.ui;

import android.view.View;

public class VisibilityBindingAdapter {

    public static void showHide(View view, boolean shouldShow) {
        view.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }
}
