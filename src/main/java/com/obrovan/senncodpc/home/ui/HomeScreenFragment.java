/*
 * Shows the home screen, with the enterprise name, the active policy name and the lock text, plus
 * buttons for the about screen and a manual policy sync. onCreateView inflates the bound layout.
 * onActivityCreated then gets the view model from the injected factory, binds it, and observes the
 * policy and enrollment LiveData on the view's lifecycle. A sync sends a local broadcast, then
 * waits for one enrollment value before asking the view model to sync that enterprise's policy.
 */
package com.obrovan.senncodpc.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.base.util.DPCUtil;
import com.obrovan.senncodpc.base.util.LocalBroadcast;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.databinding.FragmentHomeScreenBinding;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel;

import javax.inject.Inject;

public class HomeScreenFragment extends Fragment implements Injectable {
    /**
     * Set from outside by the members injector; it must be in place before onActivityCreated asks
     * for the view model.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private HomeScreenViewModel mViewModel;
    private FragmentHomeScreenBinding mBinding;

    public HomeScreenFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_screen, container, false);
        mBinding.btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchAbout();
            }
        });
        mBinding.btnSyncPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncPolicy();
            }
        });

        return mBinding.getRoot();
    }


    private void launchAbout() {
        Navigation.findNavController(getActivity(), R.id.fragment)
                .navigate(R.id.action_homeScreenFragment_to_aboutFragment);
    }

    private void syncPolicy() {
        final LiveData<EnrollmentEntity> enrollmentEntityLiveData = mViewModel.getEnrollmentEntityLiveData();
        LocalBroadcast.sendBroadcast(getContext().getApplicationContext(), "handle-sync-brictech-status-job");
        // Removes itself after its first callback, so each request acts on one enrollment value,
        // the current one if LiveData already holds it. Left attached, every later enrollment
        // change would start another sync.
        enrollmentEntityLiveData.observe(this, new Observer<EnrollmentEntity>() {
            @Override
            public void onChanged(EnrollmentEntity enrollmentEntity) {
                // A null entity, or one without an enterprise id, skips the sync, but the observer
                // is still removed.
                if (DPCUtil.hasEnterpriseId(enrollmentEntity)) {
                    mViewModel.syncPolicy(enrollmentEntity.enterpriseId);

                }
                enrollmentEntityLiveData.removeObserver(this);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(HomeScreenViewModel.class);
        mBinding.setViewModel(mViewModel);
        observePolicyChanges(mViewModel);
        observerEnrollmentData(mViewModel);
        observeBrictechLockData(mViewModel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated, so mViewModel is already set here, and on first
        // display the lock text is set twice.
        observeBrictechLockData(mViewModel);
    }

    private void observePolicyChanges(HomeScreenViewModel viewModel) {
        viewModel.getPolicyDtoLiveData().observe(getViewLifecycleOwner(), new Observer<PolicyEntity>() {
            @Override
            public void onChanged(PolicyEntity policyDto) {
                if (policyDto != null) {
                    // Shown on every non-null delivery, including the first one after the view is
                    // created, because a new observer receives the current value.
                    Snackbar.make(mBinding.getRoot(), R.string.str_policy_updated, Snackbar.LENGTH_LONG).show();
                    mBinding.tvPolicyName.setText(policyDto.name);
                } else {
                    // A null active policy triggers a sync; if the sync stores a policy, this
                    // observer fires again with the new value.
                    syncPolicy();
                }
            }
        });
    }

    private void observerEnrollmentData(HomeScreenViewModel viewModel) {
        viewModel.getEnrollmentEntityLiveData().observe(getViewLifecycleOwner(), new Observer<EnrollmentEntity>() {
            @Override
            public void onChanged(EnrollmentEntity enrollment) {
                if (enrollment != null) {
                    // Only an enrollment with user consent and a non-empty enterprise id counts as
                    // complete; anything else leaves the name and visibility as they were.
                    if (enrollment.userConsent && !TextUtils.isEmpty(enrollment.enterpriseId)) {
                        mBinding.tvEnterpriseName.setText(enrollment.enterpriseName);
                        mViewModel.setEnrollmentComplete(true);
                    }
                }
            }
        });
    }

    private void observeBrictechLockData(HomeScreenViewModel viewModel) {
        // A one-time read, not an observation: the text changes only on the next call from
        // onActivityCreated or onResume.
        mBinding.tvAlarmText.setText(viewModel.getEnabledLocks());

    }
}
