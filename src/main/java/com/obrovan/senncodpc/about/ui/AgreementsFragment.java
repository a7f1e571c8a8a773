/*
 * Shows one agreement document. onCreateView inflates the bound layout and obtains an
 * AgreementsViewModel scoped to this fragment. It passes the "type" argument from the navigation
 * bundle to the view model, which picks the asset file and title from it. It then binds the view
 * model to the layout and installs the layout's toolbar, with a close icon, as the action bar.
 */
package com.obrovan.senncodpc.about.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentAgreementsBinding;

import javax.inject.Inject;

public class AgreementsFragment extends Fragment {

    /**
     * Argument key; it must match the key written by AboutFragmentDirections.
     */
    private static final String TYPE = "type";

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    public AgreementsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAgreementsBinding binding = DataBindingUtil.inflate(inflater
                , R.layout.fragment_agreements, container, false);
        // Scoped to this fragment, so the same instance is returned after a configuration change
        // while the fragment lives.
        AgreementsViewModel mAgreementsViewModel = ViewModelProviders.of(this).get(AgreementsViewModel.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent. setType ignores any value other than PP,
            // which leaves the title and file name unset.
            int type = bundle.getInt(TYPE);
            mAgreementsViewModel.setType(type);
        }
        binding.setAgreementsViewModel(mAgreementsViewModel);
        setToolbar(binding);

        return binding.getRoot();
    }

    private void setToolbar(FragmentAgreementsBinding binding) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            binding.agreementsToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            activity.setSupportActionBar(binding.agreementsToolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.about_title);
            }
        }
    }
}
