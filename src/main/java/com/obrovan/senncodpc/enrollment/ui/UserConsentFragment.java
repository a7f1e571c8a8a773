/*
 * Shows the user-consent screen, sends consent clicks to the view model and offers a device reset
 * behind a confirmation dialog. The reset button's listener is attached in onCreateView. The view
 * model and the consent button's listener are set up in onActivityCreated, once the injected
 * factory can build the view model.
 */
package com.obrovan.senncodpc.enrollment.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentUserConsentBinding;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.enrollment.viewmodel.UserConsentViewModel;

import javax.inject.Inject;

public class UserConsentFragment extends Fragment implements Injectable {

    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private UserConsentViewModel mViewModel;

    private FragmentUserConsentBinding mBinding;

    public UserConsentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_consent, container, false);
        mBinding.btnResetDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmResetDialog();
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it is kept across configuration changes.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(UserConsentViewModel.class);
        mBinding.setViewModel(mViewModel);
        // Looks the button up by id on the inflated root instead of through the binding. Attaching
        // the listener here means mViewModel is already set before any click.
        mBinding.getRoot().findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.onClickUserConsent();
            }
        });
    }

    /**
     * Shows no dialog when the fragment has no activity. Only the positive button calls
     * resetDevice; cancel just closes the dialog.
     */
    private void showConfirmResetDialog() {
        FragmentActivity act = getActivity();
        if (act != null) {
            new AlertDialog.Builder(act, R.style.AlertDialog)
                    .setTitle(getString(R.string.dialog_title_confirm_reset))
                    .setMessage(getString(R.string.dialog_text_confirm_reset))
                    .setCancelable(true)
                    .setPositiveButton(R.string.dialog_btn_confirm_reset, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mViewModel.resetDevice();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
        }
    }
}
