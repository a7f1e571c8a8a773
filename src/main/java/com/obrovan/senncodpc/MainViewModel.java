/*
 * Wraps the enrollment and sign-in repositories for MainActivity. It passes provisioning extras
 * through and exposes the repositories' LiveData unchanged. It also maps the two stored rows to a
 * navigation destination with a pure static function.
 */
package com.obrovan.senncodpc;

import android.app.Application;
import android.os.PersistableBundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.OAuthEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;

import javax.inject.Inject;

/**
 * Tells MainActivity which screen the sign-in and enrolment state call for.
 */
public class MainViewModel extends AndroidViewModel {

    private final EnrollmentRepository mEnrollmentRepository;
    private final SignInRepository mSignInRepository;

    @Inject
    public MainViewModel(EnrollmentRepository enrollmentRepository, Application application, SignInRepository signInRepository) {
        super(application);
        mEnrollmentRepository = enrollmentRepository;
        mSignInRepository = signInRepository;
    }

    public void setEnrollmentData(PersistableBundle adminExtras) {
        mEnrollmentRepository.setEnrollmentData(adminExtras);
    }

    public LiveData<OAuthEntity> getOAuth() {
        return mSignInRepository.getOAuth();
    }

    public LiveData<EnrollmentEntity> getEnrollment() {
        return mEnrollmentRepository.getEnrollment();
    }

    /**
     * Signed out: sign in. Signed in but not enrolled: the enterprise list. Enrolled: the
     * enrolment-complete screen until it was shown, then home (which asks for consent).
     */
    public static int destinationFor(OAuthEntity oAuth, EnrollmentEntity enrollment) {
        // The checks run in order and the first match wins. For example, take a token with an
        // enrollment row that has enterpriseId set, enrollment_complete_shown true and userConsent
        // false: the result is userConsentFragment.
        if (oAuth == null || oAuth.access_token == null) {
            return R.id.signInFragment;
        }
        // A missing row and a row without an enterpriseId both count as not enrolled.
        if (enrollment == null || enrollment.enterpriseId == null) {
            return R.id.enterpriseListFragment;
        }
        if (!enrollment.enrollment_complete_shown) {
            return R.id.enrollmentCompleteFragment;
        }
        if (!enrollment.userConsent) {
            return R.id.userConsentFragment;
        }
        return R.id.homeScreenFragment;
    }
}
