/*
 * Backs the user consent screen with a checkbox state bound to the UI that starts unchecked. It
 * records consent through the enrollment repository when the consent action fires, and forwards
 * device reset requests to the same repository.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;

import javax.inject.Inject;

import timber.log.Timber;

public class UserConsentViewModel extends AndroidViewModel {
    private final EnrollmentRepository mEnrollmentRepository;

    public final ObservableBoolean userConsentChecked;

    @Inject
    public UserConsentViewModel(
            EnrollmentRepository enrollmentRepository,
            Application application
    ) {
        super(application);
        mEnrollmentRepository = enrollmentRepository;
        userConsentChecked = new ObservableBoolean(false);
    }

    public void onClickUserConsent() {
        // Always passes true and never reads `userConsentChecked`, so any gating on the checkbox
        // lies outside this method.
        mEnrollmentRepository.setUserConsentAsync(true);
    }

    public void onResetDeviceClicked() {
        Timber.d("onResetDeviceClicked()");
    }

    public void resetDevice() {
        mEnrollmentRepository.resetDevice();
    }
}
