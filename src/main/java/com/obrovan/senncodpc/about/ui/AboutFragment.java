/*
 * Shows the About screen. onCreateView inflates the bound layout and fills it with a one-entry
 * list: a privacy-policy row whose click listener navigates to the agreements screen with type
 * AgreementsViewModel.PP. It then installs the layout's toolbar as the action bar. setupItems runs
 * before executePendingBindings so the list and handler are applied at once rather than on the
 * next frame. Navigation goes through the NavController found on the activity view with id
 * R.id.fragment, using the action built by AboutFragmentDirections.
 */
package com.obrovan.senncodpc.about.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentAboutBinding;

import timber.log.Timber;

public class AboutFragment extends Fragment {

    public AboutFragment() {}

    /**
     * Listener handed to the privacy-policy AboutItem; it logs the click and then opens the
     * agreement for PP.
     */
    private final View.OnClickListener mPrivacyPolicyClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Timber.d("PrivacyPolicyClicked");
            LaunchAgreementFragment(AgreementsViewModel.PP);
        }
    };

    /**
     * Skips navigation when the fragment has no activity. Otherwise it navigates with "type" set
     * in the arguments that AgreementsFragment reads.
     */
    private void LaunchAgreementFragment(int type) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavController navController = Navigation.findNavController(activity, R.id.fragment);
            NavDirections action = AboutFragmentDirections.actionAboutFragmentToAgreementsFragment().setType(type);
            navController.navigate(action);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAboutBinding binding = DataBindingUtil.inflate(inflater
                , R.layout.fragment_about, container, false);

        setupItems(binding);
        binding.executePendingBindings();
        setToolbar(binding);
        return binding.getRoot();
    }

    private void setupItems(FragmentAboutBinding binding) {
        ObservableArrayList<AboutItem> aboutItems = new ObservableArrayList<>();
        aboutItems.add(new AboutItem(getString(R.string.str_privacy_policy)
                , mPrivacyPolicyClicked));

        // The items variable feeds the list binding, and the handler is built over the same list
        // instance.
        binding.setItems(aboutItems);
        binding.setHandler(new AboutHandler(aboutItems));
    }


    private void setToolbar(FragmentAboutBinding binding) {
        // The cast expects the host to be an AppCompatActivity; a null host skips toolbar setup
        // entirely.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(binding.toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.about_title);
            }
        }
    }

}
