/*
 * Gives the home screen one place to read the active policy and the current enrollment. Each call
 * passes straight through to the policies or enrollment repository it was built with, and it holds
 * no other state.
 */
package com.obrovan.senncodpc.home.repository;

import androidx.lifecycle.LiveData;

import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Scoped as a single instance, so every injection point in the same component shares it.
 */
@Singleton
public class HomeRepository {
    private final EnrollmentRepository mEnrollmentRepository;
    private final PoliciesRepository mPoliciesRepository;

    @Inject
    public HomeRepository(final EnrollmentRepository enrollmentRepository, final PoliciesRepository policiesRepository) {
        mEnrollmentRepository = enrollmentRepository;
        mPoliciesRepository = policiesRepository;
    }


    public LiveData<PolicyEntity> getActivePolicy() {
        return mPoliciesRepository.getActivePolicy();
    }

    public LiveData<EnrollmentEntity> getEnrollment() {
        return mEnrollmentRepository.getEnrollment();
    }
}
