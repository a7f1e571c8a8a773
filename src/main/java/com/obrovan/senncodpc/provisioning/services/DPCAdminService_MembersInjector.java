/*
 * Assigns sixteen dependencies into an existing DPCAdminService instance instead of passing them
 * to its constructor. create stores one javax.inject Provider per dependency. Later, injectMembers
 * asks each provider for a value in a fixed order and hands it to a matching static inject method,
 * which writes it straight into a field of the service. The static methods can also be called
 * alone to set a single field without building the injector. Because the fields are assigned
 * directly, the target fields of DPCAdminService must be visible from this package.
 */
package com.obrovan.senncodpc.provisioning.services;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.obrovan.senncodpc.applications.repository.ApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechFeasyBeaconService;
import com.obrovan.senncodpc.brictech.service.BrictechMediaDeletionTimer;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The provider references are final and never replaced, so one injector can fill many service
 * instances, each getting whatever its providers return at the moment of that call.
 */
public final class DPCAdminService_MembersInjector implements MembersInjector<DPCAdminService> {
  /**
   * Each field holds a provider rather than a value, so no dependency is fetched until
   * injectMembers runs.
   */
  private final Provider<EnrollmentRepository> mEnrollmentRepositoryProvider;

  private final Provider<DemoModeRepository> mDemoModeRepositoryProvider;

  private final Provider<SignInRepository> mSignInRepositoryProvider;

  private final Provider<AuthInterceptor> mAuthInterceptorProvider;

  private final Provider<PoliciesRepository> mPoliciesRepositoryProvider;

  private final Provider<ObrovanEMMService> mObrovanEMMServiceProvider;

  private final Provider<ApplicationsRepository> mApplicationsRepositoryProvider;

  private final Provider<BrictechActivityService> mBrictechActivityServiceProvider;

  private final Provider<BrictechMediaDeletionTimer> mBrictechMediaDeletionTimerProvider;

  private final Provider<BrictechBubbleMakerService> mBrictechBubbleMakerServiceProvider;

  /**
   * Unlike the other fields, this one has no m prefix, matching the service field
   * afwAccountSupport that it fills.
   */
  private final Provider<AndroidForWorkAccountSupport> afwAccountSupportProvider;

  private final Provider<BrictechDeviceDataRepository> mBrictechDeviceDataRepositoryProvider;

  private final Provider<BrictechSensorMotionService> mBrictechMotionSensorServiceProvider;

  private final Provider<PrivateApplicationsRepository> mPrivateAppRepositoryProvider;

  private final Provider<BrictechFeasyBeaconService> mFeasyBeaconScanServiceProvider;

  private final Provider<BrictechPowerBatteryService> mBrictechPowerBatteryServiceProvider;

  /**
   * Stores the providers without checking them, so a null provider only surfaces as a
   * NullPointerException when injectMembers calls get on it. All sixteen provider types differ, so
   * passing arguments in the wrong order fails to compile rather than wiring the wrong object.
   */
  public DPCAdminService_MembersInjector(
      Provider<EnrollmentRepository> mEnrollmentRepositoryProvider,
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<SignInRepository> mSignInRepositoryProvider,
      Provider<AuthInterceptor> mAuthInterceptorProvider,
      Provider<PoliciesRepository> mPoliciesRepositoryProvider,
      Provider<ObrovanEMMService> mObrovanEMMServiceProvider,
      Provider<ApplicationsRepository> mApplicationsRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechMediaDeletionTimer> mBrictechMediaDeletionTimerProvider,
      Provider<BrictechBubbleMakerService> mBrictechBubbleMakerServiceProvider,
      Provider<com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport> afwAccountSupportProvider,
      Provider<BrictechDeviceDataRepository> mBrictechDeviceDataRepositoryProvider,
      Provider<BrictechSensorMotionService> mBrictechMotionSensorServiceProvider,
      Provider<PrivateApplicationsRepository> mPrivateAppRepositoryProvider,
      Provider<BrictechFeasyBeaconService> mFeasyBeaconScanServiceProvider,
      Provider<BrictechPowerBatteryService> mBrictechPowerBatteryServiceProvider) {
    // Only references are stored here; nothing is fetched, so building the injector has no effect
    // on the dependencies themselves.
    this.mEnrollmentRepositoryProvider = mEnrollmentRepositoryProvider;
    this.mDemoModeRepositoryProvider = mDemoModeRepositoryProvider;
    this.mSignInRepositoryProvider = mSignInRepositoryProvider;
    this.mAuthInterceptorProvider = mAuthInterceptorProvider;
    this.mPoliciesRepositoryProvider = mPoliciesRepositoryProvider;
    this.mObrovanEMMServiceProvider = mObrovanEMMServiceProvider;
    this.mApplicationsRepositoryProvider = mApplicationsRepositoryProvider;
    this.mBrictechActivityServiceProvider = mBrictechActivityServiceProvider;
    this.mBrictechMediaDeletionTimerProvider = mBrictechMediaDeletionTimerProvider;
    this.mBrictechBubbleMakerServiceProvider = mBrictechBubbleMakerServiceProvider;
    this.afwAccountSupportProvider = afwAccountSupportProvider;
    this.mBrictechDeviceDataRepositoryProvider = mBrictechDeviceDataRepositoryProvider;
    this.mBrictechMotionSensorServiceProvider = mBrictechMotionSensorServiceProvider;
    this.mPrivateAppRepositoryProvider = mPrivateAppRepositoryProvider;
    this.mFeasyBeaconScanServiceProvider = mFeasyBeaconScanServiceProvider;
    this.mBrictechPowerBatteryServiceProvider = mBrictechPowerBatteryServiceProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, so callers depend only on
   * injectMembers. The arguments are forwarded to the constructor in the same order.
   */
  public static MembersInjector<DPCAdminService> create(
      Provider<EnrollmentRepository> mEnrollmentRepositoryProvider,
      Provider<DemoModeRepository> mDemoModeRepositoryProvider,
      Provider<SignInRepository> mSignInRepositoryProvider,
      Provider<AuthInterceptor> mAuthInterceptorProvider,
      Provider<PoliciesRepository> mPoliciesRepositoryProvider,
      Provider<ObrovanEMMService> mObrovanEMMServiceProvider,
      Provider<ApplicationsRepository> mApplicationsRepositoryProvider,
      Provider<BrictechActivityService> mBrictechActivityServiceProvider,
      Provider<BrictechMediaDeletionTimer> mBrictechMediaDeletionTimerProvider,
      Provider<BrictechBubbleMakerService> mBrictechBubbleMakerServiceProvider,
      Provider<com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport> afwAccountSupportProvider,
      Provider<BrictechDeviceDataRepository> mBrictechDeviceDataRepositoryProvider,
      Provider<BrictechSensorMotionService> mBrictechMotionSensorServiceProvider,
      Provider<PrivateApplicationsRepository> mPrivateAppRepositoryProvider,
      Provider<BrictechFeasyBeaconService> mFeasyBeaconScanServiceProvider,
      Provider<BrictechPowerBatteryService> mBrictechPowerBatteryServiceProvider) {
    return new DPCAdminService_MembersInjector(mEnrollmentRepositoryProvider, mDemoModeRepositoryProvider, mSignInRepositoryProvider, mAuthInterceptorProvider, mPoliciesRepositoryProvider, mObrovanEMMServiceProvider, mApplicationsRepositoryProvider, mBrictechActivityServiceProvider, mBrictechMediaDeletionTimerProvider, mBrictechBubbleMakerServiceProvider, afwAccountSupportProvider, mBrictechDeviceDataRepositoryProvider, mBrictechMotionSensorServiceProvider, mPrivateAppRepositoryProvider, mFeasyBeaconScanServiceProvider, mBrictechPowerBatteryServiceProvider);
  }

  @Override
  public void injectMembers(DPCAdminService instance) {
    // Each get is called right before its assignment, from top to bottom. If one provider throws,
    // the fields above it are already set and those below keep their earlier values, leaving the
    // service partly wired. A provider that returns null makes its field null, since nothing here
    // rejects it.
    injectMEnrollmentRepository(instance, mEnrollmentRepositoryProvider.get());
    injectMDemoModeRepository(instance, mDemoModeRepositoryProvider.get());
    injectMSignInRepository(instance, mSignInRepositoryProvider.get());
    injectMAuthInterceptor(instance, mAuthInterceptorProvider.get());
    injectMPoliciesRepository(instance, mPoliciesRepositoryProvider.get());
    injectMObrovanEMMService(instance, mObrovanEMMServiceProvider.get());
    injectMApplicationsRepository(instance, mApplicationsRepositoryProvider.get());
    injectMBrictechActivityService(instance, mBrictechActivityServiceProvider.get());
    injectMBrictechMediaDeletionTimer(instance, mBrictechMediaDeletionTimerProvider.get());
    injectMBrictechBubbleMakerService(instance, mBrictechBubbleMakerServiceProvider.get());
    injectAfwAccountSupport(instance, afwAccountSupportProvider.get());
    injectMBrictechDeviceDataRepository(instance, mBrictechDeviceDataRepositoryProvider.get());
    injectMBrictechMotionSensorService(instance, mBrictechMotionSensorServiceProvider.get());
    injectMPrivateAppRepository(instance, mPrivateAppRepositoryProvider.get());
    injectMFeasyBeaconScanService(instance, mFeasyBeaconScanServiceProvider.get());
    injectMBrictechPowerBatteryService(instance, mBrictechPowerBatteryServiceProvider.get());
  }

  /**
   * Overwrites whatever the field held before, so calling it twice keeps the last value passed.
   */
  public static void injectMEnrollmentRepository(DPCAdminService instance,
      EnrollmentRepository mEnrollmentRepository) {
    instance.mEnrollmentRepository = mEnrollmentRepository;
  }

  public static void injectMDemoModeRepository(DPCAdminService instance,
      DemoModeRepository mDemoModeRepository) {
    instance.mDemoModeRepository = mDemoModeRepository;
  }

  public static void injectMSignInRepository(DPCAdminService instance,
      SignInRepository mSignInRepository) {
    instance.mSignInRepository = mSignInRepository;
  }

  public static void injectMAuthInterceptor(DPCAdminService instance,
      AuthInterceptor mAuthInterceptor) {
    instance.mAuthInterceptor = mAuthInterceptor;
  }

  public static void injectMPoliciesRepository(DPCAdminService instance,
      PoliciesRepository mPoliciesRepository) {
    instance.mPoliciesRepository = mPoliciesRepository;
  }

  public static void injectMObrovanEMMService(DPCAdminService instance,
      ObrovanEMMService mObrovanEMMService) {
    instance.mObrovanEMMService = mObrovanEMMService;
  }

  public static void injectMApplicationsRepository(DPCAdminService instance,
      ApplicationsRepository mApplicationsRepository) {
    instance.mApplicationsRepository = mApplicationsRepository;
  }

  public static void injectMBrictechActivityService(DPCAdminService instance,
      BrictechActivityService mBrictechActivityService) {
    instance.mBrictechActivityService = mBrictechActivityService;
  }

  public static void injectMBrictechMediaDeletionTimer(DPCAdminService instance,
      BrictechMediaDeletionTimer mBrictechMediaDeletionTimer) {
    instance.mBrictechMediaDeletionTimer = mBrictechMediaDeletionTimer;
  }

  public static void injectMBrictechBubbleMakerService(DPCAdminService instance,
      BrictechBubbleMakerService mBrictechBubbleMakerService) {
    instance.mBrictechBubbleMakerService = mBrictechBubbleMakerService;
  }

  /**
   * Uses the same direct assignment as the others, but the AndroidForWorkAccountSupport type is
   * imported from the dpcsupport package rather than from this app's own packages.
   */
  public static void injectAfwAccountSupport(DPCAdminService instance,
      AndroidForWorkAccountSupport afwAccountSupport) {
    instance.afwAccountSupport = afwAccountSupport;
  }

  public static void injectMBrictechDeviceDataRepository(DPCAdminService instance,
      BrictechDeviceDataRepository mBrictechDeviceDataRepository) {
    instance.mBrictechDeviceDataRepository = mBrictechDeviceDataRepository;
  }

  /**
   * Sets mBrictechMotionSensorService from a BrictechSensorMotionService value, so the field and
   * the type do not share word order. Search by type when tracing where it is used.
   */
  public static void injectMBrictechMotionSensorService(DPCAdminService instance,
      BrictechSensorMotionService mBrictechMotionSensorService) {
    instance.mBrictechMotionSensorService = mBrictechMotionSensorService;
  }

  public static void injectMPrivateAppRepository(DPCAdminService instance,
      PrivateApplicationsRepository mPrivateAppRepository) {
    instance.mPrivateAppRepository = mPrivateAppRepository;
  }

  /**
   * Fills mFeasyBeaconScanService, whose type is BrictechFeasyBeaconService, so again the field
   * name does not mirror its type.
   */
  public static void injectMFeasyBeaconScanService(DPCAdminService instance,
      BrictechFeasyBeaconService mFeasyBeaconScanService) {
    instance.mFeasyBeaconScanService = mFeasyBeaconScanService;
  }

  /**
   * This is the last assignment in injectMembers. If injection finishes without an exception, this
   * field being set means all fifteen before it were set too.
   */
  public static void injectMBrictechPowerBatteryService(DPCAdminService instance,
      BrictechPowerBatteryService mBrictechPowerBatteryService) {
    instance.mBrictechPowerBatteryService = mBrictechPowerBatteryService;
  }
}
