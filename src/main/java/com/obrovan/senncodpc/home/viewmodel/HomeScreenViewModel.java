/*
 * Holds the home screen's state across configuration changes. At construction it fetches the
 * active policy and enrollment LiveData once and keeps them, so every observer sees the same
 * streams. Other calls pass through to the policies repository, the sign-in repository or the lock
 * service. enrollmentComplete holds a View visibility constant for data binding.
 */
package com.obrovan.senncodpc.home.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.obrovan.senncodpc.brictech.service.BrictechLockService;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.home.repository.HomeRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class HomeScreenViewModel extends AndroidViewModel {

    private final EnrollmentRepository mEnrollmentRepository;
    private final PoliciesRepository mPoliciesRepository;
    private final LiveData<PolicyEntity> mPolicyEntityLiveData;
    /**
     * Starts as View.GONE; in this class it changes only through setEnrollmentComplete.
     */
    public final ObservableInt enrollmentComplete;
    private final LiveData<EnrollmentEntity> mEnrollment;
    private final Executor mExecutor;
    private final SignInRepository mSignInRepository;
    private final BrictechLockService mBrictechLockService;

    @Inject
    public HomeScreenViewModel(final HomeRepository homeRepository,
                               final EnrollmentRepository enrollmentRepository,
                               final PoliciesRepository policiesRepository,
                               final Application application,
                               final Executor executor,
                               final SignInRepository signInRepository) {
        super(application);
        mExecutor = executor;
        mEnrollmentRepository = enrollmentRepository;
        mPoliciesRepository = policiesRepository;
        // Fetched once here, so repeated getter calls return the same LiveData instance.
        mPolicyEntityLiveData = homeRepository.getActivePolicy();
        mEnrollment = mEnrollmentRepository.getEnrollment();
        mSignInRepository = signInRepository;
        // Receives the application context, which lives as long as the process rather than a
        // single screen.
        mBrictechLockService = BrictechLockService.getInstance(getApplication().getApplicationContext());
        enrollmentComplete = new ObservableInt(View.GONE);
    }

    public LiveData<PolicyEntity> getPolicyDtoLiveData() {
        return mPolicyEntityLiveData;
    }


    public LiveData<EnrollmentEntity> getEnrollmentEntityLiveData() {
        return mEnrollment;
    }

    public void syncPolicy(String enterpriseId) {
        mPoliciesRepository.syncPolicy(enterpriseId);
    }

    public void clearAccessToken() {
        mSignInRepository.clearAccessToken();
    }

    public void clearRefreshToken() {
        mSignInRepository.clearRefreshToken();
    }

    public void setEnrollmentComplete(boolean isEnrolled) {
        // Maps the flag to a visibility constant, so a bound view can use the value directly. For
        // example, true gives View.VISIBLE and false gives View.GONE.
        this.enrollmentComplete.set(isEnrolled ? View.VISIBLE : View.GONE);
    }

    public String getEnabledLocks() {
        // Returns whatever text the lock service builds at call time; nothing here caches it.
        return mBrictechLockService.getEnabledLockText();
    }
}
