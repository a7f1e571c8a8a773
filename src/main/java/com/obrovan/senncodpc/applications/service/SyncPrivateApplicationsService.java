/*
 * For each intent, loads the active policy synchronously and, if the policy and its data exist,
 * asks the private-applications repository to sync against that data. The intent's contents are
 * ignored.
 */
package com.obrovan.senncodpc.applications.service;

import android.app.IntentService;
import android.content.Intent;

import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.database.PolicyEntity;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import timber.log.Timber;

public class SyncPrivateApplicationsService extends IntentService {

    @Inject
    PrivateApplicationsRepository mPrivateApplicationsRepository;

    @Inject
    PoliciesRepository mPoliciesRepository;

    public SyncPrivateApplicationsService() {
        super("SyncPrivateApplicationsService");
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate, so both repositories are set before onHandleIntent
        // runs on the worker thread.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Timber.d("onHandleIntent");
        PolicyEntity activePolicy = mPoliciesRepository.getActivePolicySync();
        // A missing policy or missing policy data makes the call a no-op.
        if( activePolicy != null && activePolicy.data != null ) {
            mPrivateApplicationsRepository.syncPrivateApplications( activePolicy.data );
        }

    }
}
