/*
 * Binding adapter for the onContentClick attribute. A non-null presenter installs a click listener
 * that navigates from the sign-in destination to the agreements destination; a null presenter
 * removes any listener.
 */
package com.obrovan.senncodpc.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.navigation.Navigation;

import com.obrovan.senncodpc.R;

public class SignInBindingAdapter {

    private SignInBindingAdapter() {
    }

    /**
     * Tapping the terms line opens the privacy policy, once a presenter is bound.
     */
    @BindingAdapter("onContentClick")
    public static void onContentClick(TextView textView, SignInPresenter presenter) {
        // A null presenter, as before setPresenter has run, removes the listener rather than
        // keeping an earlier one.
        if (presenter == null) {
            textView.setOnClickListener(null);
            return;
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter itself is not called. findNavController walks up from the tapped
                // view, so the view must sit inside a navigation host.
                Navigation.findNavController(v).navigate(R.id.action_signInFragment_to_agreementsFragment);
            }
        });
    }
}
