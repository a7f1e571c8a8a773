/*
 * Dagger members injector that fills SyncPrivateApplicationsService's two package-private
 * repository fields from their providers. injectMembers sets the private-applications repository
 * first and the policies repository second, taking one value from each provider per call. The
 * static setters write a single field each, so they can also be used on their own.
 */
package com.obrovan.senncodpc.applications.service;

import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncPrivateApplicationsService_MembersInjector implements MembersInjector<SyncPrivateApplicationsService> {
  private final Provider<PrivateApplicationsRepository> mPrivateApplicationsRepositoryProvider;

  private final Provider<PoliciesRepository> mPoliciesRepositoryProvider;

  public SyncPrivateApplicationsService_MembersInjector(
      Provider<PrivateApplicationsRepository> mPrivateApplicationsRepositoryProvider,
      Provider<PoliciesRepository> mPoliciesRepositoryProvider) {
    this.mPrivateApplicationsRepositoryProvider = mPrivateApplicationsRepositoryProvider;
    this.mPoliciesRepositoryProvider = mPoliciesRepositoryProvider;
  }

  /**
   * Static factory that returns a new injector holding the two providers. It is equivalent to
   * calling the constructor.
   */
  public static MembersInjector<SyncPrivateApplicationsService> create(
      Provider<PrivateApplicationsRepository> mPrivateApplicationsRepositoryProvider,
      Provider<PoliciesRepository> mPoliciesRepositoryProvider) {
    return new SyncPrivateApplicationsService_MembersInjector(
        mPrivateApplicationsRepositoryProvider, mPoliciesRepositoryProvider);
  }

  @Override
  public void injectMembers(SyncPrivateApplicationsService instance) {
    // Each call takes a fresh value from each provider, so separate instances get whatever the
    // providers return at injection time.
    injectMPrivateApplicationsRepository(instance, mPrivateApplicationsRepositoryProvider.get());
    injectMPoliciesRepository(instance, mPoliciesRepositoryProvider.get());
  }

  public static void injectMPrivateApplicationsRepository(
      SyncPrivateApplicationsService instance,
      PrivateApplicationsRepository mPrivateApplicationsRepository) {
    instance.mPrivateApplicationsRepository = mPrivateApplicationsRepository;
  }

  public static void injectMPoliciesRepository(SyncPrivateApplicationsService instance,
      PoliciesRepository mPoliciesRepository) {
    instance.mPoliciesRepository = mPoliciesRepository;
  }
}
