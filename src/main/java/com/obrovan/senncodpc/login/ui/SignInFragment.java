/*
 * Fragment that inflates the bound sign-in layout, obtains a SignInViewModel from the injected
 * factory and serves as the layout's presenter. onCreateView prefills the user, binds the view
 * model and the fragment, and wires the reset button to a confirmation dialog. onSignIn validates
 * the two fields, shows progress and observes the LiveData returned by signIn. When a state
 * arrives, it restores the form and shows a password or network error depending on that state.
 */
package com.obrovan.senncodpc.login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentSignInBinding;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.login.SignInState;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;

import javax.inject.Inject;

/**
 * Sign-in form. A successful sign-in stores the token, and MainActivity then moves on.
 */
public class SignInFragment extends Fragment implements Injectable, SignInPresenter {

    /**
     * Set from outside through SignInFragment_MembersInjector; it must be in place before
     * onCreateView uses it.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    /**
     * Assigned in onCreateView and read by onSignIn and its observer, so onSignIn must not run
     * before the view exists.
     */
    private FragmentSignInBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_in, container, false);
        // Scoped to the fragment, so the same view model, and any user already stored in it,
        // outlives a rebuilt view.
        final SignInViewModel viewModel = ViewModelProviders.of(this, mViewModelFactory).get(SignInViewModel.class);
        if (viewModel.getUser() == null) {
            // Fills in the preconfigured user only when none is set, so a user already held by the
            // view model is never overwritten.
            viewModel.setUser(viewModel.getPreConfiguredUser());
        }
        mBinding.setSignInViewModel(viewModel);
        mBinding.setPresenter(this);
        mBinding.btnReboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset runs only from the positive button. Cancel passes a null listener,
                // which just dismisses the dialog.
                new AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
                        .setTitle(R.string.dialog_title_confirm_reset)
                        .setMessage(R.string.dialog_text_confirm_reset)
                        .setPositiveButton(R.string.dialog_btn_confirm_reset, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                viewModel.resetDevice();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void onSignIn(SignInViewModel signInViewModel) {
        // Clears both field errors first so that a message from an earlier attempt does not
        // linger.
        mBinding.user.setError(null);
        mBinding.password.setError(null);
        // Checks the user before the password and stops at the first empty field, so at most one
        // error shows. For example, with both fields empty only the user field is marked.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(signInViewModel.getUser())) {
            mBinding.user.setError(getString(R.string.error_field_required));
            return;
        }
        if (TextUtils.isEmpty(signInViewModel.getPassword())) {
            mBinding.password.setError(getString(R.string.error_field_required));
            return;
        }
        // Disabling the button while the request is pending keeps a second tap from starting
        // another sign-in.
        mBinding.loginProgress.setVisibility(View.VISIBLE);
        mBinding.signInButton.setEnabled(false);
        // A new LiveData is observed on each call. It is tied to the view lifecycle, so the
        // observer is removed when the view is destroyed.
        signInViewModel.signIn(signInViewModel.getUser(), signInViewModel.getPassword())
                .observe(getViewLifecycleOwner(), new Observer<SignInState>() {
                    @Override
                    public void onChanged(SignInState state) {
                        // Every state re-enables the form, success included. Only the two failure
                        // states add a message; any other state shows nothing here.
                        mBinding.loginProgress.setVisibility(View.GONE);
                        mBinding.signInButton.setEnabled(true);
                        if (state == SignInState.FAILED_PASSWORD) {
                            mBinding.password.setError(getString(R.string.error_incorrect_password));
                        } else if (state == SignInState.FAILED_NETWORK) {
                            // The network error goes to the info text rather than to either input
                            // field.
                            mBinding.tvInfoTextSignIn.setText(R.string.error_network);
                        }
                    }
                });
    }
}
