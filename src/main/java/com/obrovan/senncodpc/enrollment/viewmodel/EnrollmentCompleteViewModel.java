/*
 * Backs the enrollment-complete screen using the enrollment and policies repositories it receives
 * through its injected constructor. The done action asks both repositories to start their
 * asynchronous work, and the pre-configured admin email is read straight through from the
 * enrollment repository without caching.
 */
package com.obrovan.senncodpc.enrollment.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import javax.inject.Inject;

import timber.log.Timber;

public class EnrollmentCompleteViewModel extends AndroidViewModel {
    private final EnrollmentRepository mEnrollmentRepository;
    private final PoliciesRepository mPoliciesRepository;

    @Inject
    public EnrollmentCompleteViewModel(
            EnrollmentRepository enrollmentRepository,
            PoliciesRepository policiesRepository,
            Application application
    ) {
        super(application);
        this.mEnrollmentRepository = enrollmentRepository;
        this.mPoliciesRepository = policiesRepository;
    }

    /**
     * Neither call returns anything this method reads, so no outcome reaches the caller. The
     * enrollment-complete flag is requested before the policy sync is started.
     */
    public void onDoneClick() {
        Timber.d("onDoneClick");
        mEnrollmentRepository.setEnrollmentCompleteShownAsync();
        mPoliciesRepository.syncPolicyAsync();
    }

    public String getPreConfiguredFrpAdminEmail() {
        return mEnrollmentRepository.getPreConfiguredFrpAdminEmail();
    }
}
