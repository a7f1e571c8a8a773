package com.obrovan.senncodpc.about.ui;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * One row of the about list: its title and what a tap on it does.
 */
public class AboutItem extends BaseObservable {

    private final String mTitle;
    private final View.OnClickListener mOnClickListener;

    public AboutItem(String title, View.OnClickListener onClickListener) {
        mTitle = title;
        mOnClickListener = onClickListener;
    }

    @Bindable
    public String getTitle() {
        return mTitle;
    }

    public void onClick(View view) {
        mOnClickListener.onClick(view);
    }
}
