/*
 * Shows the enrollment-complete screen, with two actions. The finish button goes to the view
 * model's onDoneClick. The other button adds a Google account through AccountManager, prefilled
 * with an email from the view model when one is set. The layout and click listeners are set up in
 * onCreateView, but the view model is only obtained in onActivityCreated, so the listeners read
 * mViewModel when clicked. The account flow runs asynchronously, and its callback only reads the
 * result and logs failures.
 */
package com.obrovan.senncodpc.enrollment.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentEnrollmentCompleteBinding;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class EnrollmentCompleteFragment extends Fragment implements Injectable {

    /**
     * Account type passed to AccountManager.addAccount; it selects the authenticator registered
     * for Google accounts.
     */
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * Set by the members injector before onActivityCreated uses it to build the view model.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private EnrollmentCompleteViewModel mViewModel;

    private FragmentEnrollmentCompleteBinding mBinding;

    public EnrollmentCompleteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_enrollment_complete, container, false);
        // mViewModel is still null at this point. The listener only dereferences it when clicked,
        // after onActivityCreated has assigned it.
        mBinding.btnEnrollmentComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.onDoneClick();
            }
        });

        mBinding.btnAddAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFrpAdminAccount(mViewModel.getPreConfiguredFrpAdminEmail());
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so the same instance is kept across
        // configuration changes.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(EnrollmentCompleteViewModel.class);
        mBinding.setViewModel(mViewModel);
    }

    public void addFrpAdminAccount(String preConfiguredAccount) {
        final Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(preConfiguredAccount)) {
            extras.putString(AccountManager.KEY_ACCOUNT_NAME, preConfiguredAccount);
        }
        // Passing the activity lets AccountManager start the authenticator's own screens. Because
        // no handler is given, the callback runs on the main thread.
        AccountManager.get(getActivity()).addAccount(GOOGLE_ACCOUNT_TYPE, null /* authTokenType */,
                null /* requiredFeatures */, extras, getActivity(),
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // getResult throws if the user cancels or the authenticator fails. The
                            // returned account name is read and then discarded.
                            future.getResult().getString(AccountManager.KEY_ACCOUNT_NAME);
                        } catch (OperationCanceledException | AuthenticatorException
                                | IOException e) {
                            Timber.d("Failed to add account: " + e.getMessage());
                        }
                    }
                }, null /* handler */);
    }

}
