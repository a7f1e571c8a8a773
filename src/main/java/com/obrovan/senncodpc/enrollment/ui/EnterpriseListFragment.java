/*
 * Lets the user pick an enterprise from a spinner and enrolls the device into it, and also offers
 * a device reset behind a confirmation dialog. onCreateView creates the binding and the spinner
 * adapter. onActivityCreated then fetches the view model, registers this fragment as its click
 * callback and hands the enterprise-list LiveData to the adapter. When the view model reports a
 * selection through onClick, enrollment starts, the binding's loading flag is set, and the
 * returned state stream drives error dialogs and clears the flag.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.databinding.FragmentEnterpriseListBinding;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.enrollment.model.EnrollmentState;
import com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel;
import com.obrovan.senncodpc.network.model.enrollment.ErrorDto;
import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class EnterpriseListFragment extends Fragment implements Injectable, EnterpriseOnClick {

    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private EnterpriseListViewModel mEnterpriseListViewModel;
    private FragmentEnterpriseListBinding mBinding;
    /**
     * Created before the view model exists, so it has no data until setData hands it the list
     * LiveData.
     */
    private EnterpriseSpinnerAdapter mSpinnerAdapter;

    public EnterpriseListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_enterprise_list, container, false);

        // The adapter observes the list with the view lifecycle, so it is recreated along with
        // each new view.
        mSpinnerAdapter = new EnterpriseSpinnerAdapter(this, R.layout.enterprise_text);
        mBinding.setSpinnerAdapter(mSpinnerAdapter);

        mBinding.btnRestart.setOnClickListener(new View.OnClickListener() {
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
        mEnterpriseListViewModel = ViewModelProviders.of(this, mViewModelFactory).get(EnterpriseListViewModel.class);
        mBinding.setViewModel(mEnterpriseListViewModel);

        // Must come after the view model is fetched; the view model calls back into onClick when
        // an enterprise is chosen.
        mEnterpriseListViewModel.setCallback(this);

        LiveData<List<EnterpriseDto>> data = mEnterpriseListViewModel.getEnterpriseListObservable();
        // The adapter reads counts and items from this LiveData, so it is handed over as soon as
        // the view model exists.
        mSpinnerAdapter.setData(data);

        // Applies the binding values set above right away instead of on the next frame.
        mBinding.executePendingBindings();
    }

    @Override
    public void onClick(EnterpriseDto enterpriseDto) {
        Timber.d("OnEnterpriseClicked: %s", enterpriseDto.getName());
        // The loading flag is cleared only in the two failure branches; on COMPLETE and on any
        // other state it stays set.
        mBinding.setIsLoading(true);

        // Copies only the id and the name into a new EnterpriseDto, so the enrollment request
        // carries just those two fields.
        final EnterpriseDto selectedEnterprise = EnterpriseDto.builder()
                .id(enterpriseDto.getId())
                .name(enterpriseDto.getName())
                .build();

        // Each click observes a new LiveData. The observer removes itself when the working
        // environment fails or enrolment completes or fails; any other state keeps it attached
        // until the view is destroyed.
        final LiveData<EnrollmentState> liveData = mEnterpriseListViewModel.enrollDevice(selectedEnterprise);
        // Tied to the view lifecycle, so an observer that never reaches a removing state is
        // dropped when the view is destroyed.
        liveData.observe(getViewLifecycleOwner(), new Observer<EnrollmentState>() {
           @Override
           public void onChanged(EnrollmentState enrollmentState) {
               switch (enrollmentState.getState()) {
                   // working environment error
                   case EnrollmentState.ENSURING_WORK_ENVIRONMENT_FAILED:
                       //Remove observer for enrollment
                       Object extras = enrollmentState.getExtras();
                       // The state's extras object is passed as the format argument of the error
                       // string.
                       showErrorDialog(getString(R.string.dialog_text_error_working_environment, extras));
                       liveData.removeObserver(this);
                       mBinding.setIsLoading(false);
                       break;
                   // enrollment complete
                   case EnrollmentState.COMPLETE:
                       Timber.d("EnterpriseListFragment: complete");
                       liveData.removeObserver(this);
                       break;
                   // enrollment error
                   case EnrollmentState.FAILED:
                    // The extras may be an ErrorDto carrying a description. Anything else,
                    // including null, gives an empty description in the message.
                    if (enrollmentState.getExtras() instanceof ErrorDto) {
                       ErrorDto errorDto = (ErrorDto) enrollmentState.getExtras();
                       showErrorDialog(getString(R.string.dialog_text_error_enrolment, errorDto.getError_description()));
                    } else {
                        showErrorDialog(getString(R.string.dialog_text_error_enrolment, ""));
                    }
                    liveData.removeObserver(this);
                    mBinding.setIsLoading(false);
                    break;
               }
           }
        });
    }

    /**
     * Shows nothing when the fragment has no activity, because there is nothing to host the
     * dialog.
     */
    private void showErrorDialog(String message) {
        FragmentActivity act = getActivity();
        if (act != null) {
            new AlertDialog.Builder(act, R.style.AlertDialog)
                    .setTitle(getString(R.string.dialog_error_title))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, null)
                    .show();
        }
    }

    /**
     * Only the positive button acts. Cancel and tapping outside just dismiss the dialog.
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
                            // The reset runs only after the user confirms here.
                            mEnterpriseListViewModel.resetDevice();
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
