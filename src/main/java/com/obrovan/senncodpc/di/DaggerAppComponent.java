/*
 * Builds and holds the app's object graph, then injects it into the application, its one activity,
 * six fragments and nine service or job classes. The Builder needs an Application and makes a
 * default AppModule. The constructor then wires every provider in dependency order, and most of
 * them cache the first instance they create, on first get(). inject(app) gives the application two
 * dispatching injectors, keyed by class, which create a fresh subcomponent for each activity or
 * service instance they inject. The MainActivity subcomponent adds a fragment injector, and view
 * models come from ViewModelSubComponentImpl through one cached ViewModelProvider.Factory.
 */
package com.obrovan.senncodpc.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.google.common.collect.ImmutableMap;
import com.obrovan.senncodpc.MainActivity;
import com.obrovan.senncodpc.MainActivity_MembersInjector;
import com.obrovan.senncodpc.MainViewModel;
import com.obrovan.senncodpc.ObrovanEMMApp;
import com.obrovan.senncodpc.ObrovanEMMApp_MembersInjector;
import com.obrovan.senncodpc.about.ui.AgreementsFragment;
import com.obrovan.senncodpc.about.ui.AgreementsFragment_MembersInjector;
import com.obrovan.senncodpc.about.ui.AgreementsViewModel;
import com.obrovan.senncodpc.applications.repository.ApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.ApplicationsRepository_Factory;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository;
import com.obrovan.senncodpc.applications.repository.PrivateApplicationsRepository_Factory;
import com.obrovan.senncodpc.applications.service.InstallationCompleteService;
import com.obrovan.senncodpc.applications.service.InstallationCompleteService_MembersInjector;
import com.obrovan.senncodpc.applications.service.SyncPrivateApplicationsService;
import com.obrovan.senncodpc.applications.service.SyncPrivateApplicationsService_MembersInjector;
import com.obrovan.senncodpc.base.repository.DeviceRepository;
import com.obrovan.senncodpc.base.repository.DeviceRepository_Factory;
import com.obrovan.senncodpc.base.ui.BaseActivity_MembersInjector;
import com.obrovan.senncodpc.base.util.NotificationUtil;
import com.obrovan.senncodpc.base.util.NotificationUtil_Factory;
import com.obrovan.senncodpc.brictech.repository.BrictechActivityRepository;
import com.obrovan.senncodpc.brictech.repository.BrictechActivityRepository_Factory;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository;
import com.obrovan.senncodpc.brictech.repository.BrictechDeviceDataRepository_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService;
import com.obrovan.senncodpc.brictech.service.BrictechActivityService_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService;
import com.obrovan.senncodpc.brictech.service.BrictechBubbleMakerService_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechFeasyBeaconService;
import com.obrovan.senncodpc.brictech.service.BrictechFeasyBeaconService_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechMediaDeletionTimer;
import com.obrovan.senncodpc.brictech.service.BrictechMediaDeletionTimer_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService;
import com.obrovan.senncodpc.brictech.service.BrictechPowerBatteryService_Factory;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService;
import com.obrovan.senncodpc.brictech.service.BrictechSensorMotionService_Factory;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository;
import com.obrovan.senncodpc.demomode.repository.DemoModeRepository_Factory;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository;
import com.obrovan.senncodpc.enrollment.repository.EnrollmentRepository_Factory;
import com.obrovan.senncodpc.enrollment.ui.EnrollmentCompleteFragment;
import com.obrovan.senncodpc.enrollment.ui.EnrollmentCompleteFragment_MembersInjector;
import com.obrovan.senncodpc.enrollment.ui.EnterpriseListFragment;
import com.obrovan.senncodpc.enrollment.ui.EnterpriseListFragment_MembersInjector;
import com.obrovan.senncodpc.enrollment.ui.UserConsentFragment;
import com.obrovan.senncodpc.enrollment.ui.UserConsentFragment_MembersInjector;
import com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.UserConsentViewModel;
import com.obrovan.senncodpc.firebase.EmmNotificationReceiver;
import com.obrovan.senncodpc.firebase.EmmNotificationReceiver_MembersInjector;
import com.obrovan.senncodpc.home.repository.HomeRepository;
import com.obrovan.senncodpc.home.repository.HomeRepository_Factory;
import com.obrovan.senncodpc.home.ui.HomeScreenFragment;
import com.obrovan.senncodpc.home.ui.HomeScreenFragment_MembersInjector;
import com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel;
import com.obrovan.senncodpc.login.repository.SignInRepository;
import com.obrovan.senncodpc.login.repository.SignInRepository_Factory;
import com.obrovan.senncodpc.login.services.ObrovanOAuthService;
import com.obrovan.senncodpc.login.ui.SignInFragment;
import com.obrovan.senncodpc.login.ui.SignInFragment_MembersInjector;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel_Factory;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;
import com.obrovan.senncodpc.network.repository.AuthInterceptor2;
import com.obrovan.senncodpc.network.repository.AuthInterceptor2_Factory;
import com.obrovan.senncodpc.network.repository.AuthInterceptor_Factory;
import com.obrovan.senncodpc.network.repository.BrictechAPIService;
import com.obrovan.senncodpc.network.repository.BrictechApiKeyInterceptor;
import com.obrovan.senncodpc.network.repository.BrictechApiKeyInterceptor_Factory;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository;
import com.obrovan.senncodpc.policies.repository.PoliciesRepository_Factory;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Implements AppComponent for the whole app. Each DoubleCheck-wrapped provider below is created
 * once per component and then returns the same instance on every get(). So one component means one
 * shared repository, database and network client of each kind for all consumers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The only entry in the activity injector map. Its get() returns a new builder each time, so
   * every MainActivity instance injected gets its own subcomponent and its own fragment injector.
   */
  private Provider<MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder> mainActivitySubcomponentBuilderProvider;

  /**
   * This and the eight builder providers after it back the service injector map. None is cached,
   * so each injected service or job instance is handled by a subcomponent built just for it.
   */
  private Provider<ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent.Builder> dPCAdminServiceSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent.Builder> emmNotificationReceiverSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent.Builder> installationCompleteServiceSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent.Builder> syncPrivateApplicationsServiceSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent.Builder> syncPolicyJobSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent.Builder> syncBrictechJobSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent.Builder> syncRebootJobSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent.Builder> syncBrictechLocksJobSubcomponentBuilderProvider;

  private Provider<ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent.Builder> brictechNetworkConnectivityJobSubcomponentBuilderProvider;

  /**
   * Given to the cached view-model factory, which can ask it for builders. Each get() returns a
   * new ViewModelSubComponentBuilder, whose build() needs no input and so cannot fail.
   */
  private Provider<ViewModelSubComponent.Builder> viewModelSubComponentBuilderProvider;

  /**
   * Cached, so MainActivity and all six fragments receive the same factory object for the life of
   * this component.
   */
  private Provider<ViewModelProvider.Factory> provideViewModelFactoryProvider;

  /**
   * Cached interceptor. The same instance goes to SignInRepository, MainActivity and
   * DPCAdminService, so state set on it by one is seen by the others.
   */
  private Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * Returns the exact Application passed to the builder; nothing here ever creates one.
   */
  private Provider<Application> applicationProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Cached admin ComponentName, derived from the Application. It is shared by AfW account support,
   * demo mode, applications, private applications and policies.
   */
  private Provider<ComponentName> provideAdminComponentProvider;

  private Provider<AndroidForWorkAccountSupport> provideAfWAccountSupportProvider;

  /**
   * One database instance per component, created lazily from the cached Context the first time any
   * repository that needs it is built.
   */
  private Provider<AppDb> appDbProvider;

  private Provider<ObrovanOAuthService> provideObrovanOAuthServiceProvider;

  /**
   * A single cached Executor shared by sign-in, enrollment, demo mode, policies and the home
   * screen view model.
   */
  private Provider<Executor> provideExecutorProvider;

  private Provider<DeviceRepository> deviceRepositoryProvider;

  private Provider<SignInRepository> signInRepositoryProvider;

  /**
   * Built from SignInRepository and used only to create the EMM service client. Asking for the EMM
   * service therefore also creates the sign-in repository and its six dependencies.
   */
  private Provider<AuthInterceptor2> authInterceptor2Provider;

  private Provider<ObrovanEMMService> provideObrovanEMMServiceProvider;

  private Provider<EnrollmentRepository> enrollmentRepositoryProvider;

  /**
   * Kept as the concrete factory and not wrapped in DoubleCheck. Each get() calls the module
   * method again rather than returning a value cached by this component.
   */
  private AppModule_DevicePolicyManagerFactory devicePolicyManagerProvider;

  private Provider<DemoModeRepository> demoModeRepositoryProvider;

  private Provider<ApplicationsRepository> applicationsRepositoryProvider;

  private Provider<PrivateApplicationsRepository> privateApplicationsRepositoryProvider;

  private Provider<NotificationUtil> notificationUtilProvider;

  private Provider<BrictechActivityRepository> brictechActivityRepositoryProvider;

  private Provider<BrictechDeviceDataRepository> brictechDeviceDataRepositoryProvider;

  private Provider<BrictechApiKeyInterceptor> brictechApiKeyInterceptorProvider;

  /**
   * The Brictech API client is built with its own key interceptor, separate from the interceptor
   * chain behind the EMM service client.
   */
  private Provider<BrictechAPIService> provideBrictechAPIServiceProvider;

  private Provider<BrictechActivityService> brictechActivityServiceProvider;

  private Provider<PoliciesRepository> policiesRepositoryProvider;

  private Provider<BrictechMediaDeletionTimer> brictechMediaDeletionTimerProvider;

  private Provider<BrictechSensorMotionService> brictechSensorMotionServiceProvider;

  private Provider<BrictechBubbleMakerService> brictechBubbleMakerServiceProvider;

  private Provider<BrictechFeasyBeaconService> brictechFeasyBeaconServiceProvider;

  private Provider<BrictechPowerBatteryService> brictechPowerBatteryServiceProvider;

  private Provider<HomeRepository> homeRepositoryProvider;

  /**
   * Read by getDevicePolicyManager, which calls the module directly instead of going through
   * devicePolicyManagerProvider.
   */
  private AppModule appModule;

  /**
   * Passed straight into every view model constructor in ViewModelSubComponentImpl.
   */
  private Application application;

  /**
   * Reached only from Builder.build, which has already made sure application is set and appModule
   * is not null.
   */
  private DaggerAppComponent(DaggerAppComponent.Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty builder. application(...) must be called on it before build(),
   * or build() throws IllegalStateException.
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Builds a new dispatching injector and map on every call. injectObrovanEMMApp is the only
   * caller, once per app injection.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Maps only MainActivity. Lookup is by the instance's exact class, and dagger.android's
   * DispatchingAndroidInjector throws when asked to inject a class that has no entry.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider cast makes the subcomponent builder provider fit the map's wildcard value
    // type. The builder acts as the AndroidInjector.Factory for MainActivity.
    return ImmutableMap.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>of(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider);
  }

  /**
   * Like the activity injector, this builds a new injector and map on each call. Its one caller is
   * injectObrovanEMMApp.
   */
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf2());
  }

  /**
   * Not cached here. Each call asks the module for a manager using the cached Context, and its
   * only caller is InstallationCompleteService injection.
   */
  private DevicePolicyManager getDevicePolicyManager() {
    return AppModule_DevicePolicyManagerFactory.proxyDevicePolicyManager(appModule, provideContextProvider.get());
  }

  /**
   * Nine entries. Guava's ImmutableMap.Builder.build() throws IllegalArgumentException on a
   * duplicate key, so registering one class twice fails when the map is built, not at compile
   * time.
   */
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>> getMapOfClassOfAndProviderOfFactoryOf2() {
    return ImmutableMap.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>builder()
        .put(DPCAdminService.class, (Provider) dPCAdminServiceSubcomponentBuilderProvider)
        .put(EmmNotificationReceiver.class, (Provider) emmNotificationReceiverSubcomponentBuilderProvider)
        .put(InstallationCompleteService.class, (Provider) installationCompleteServiceSubcomponentBuilderProvider)
        .put(SyncPrivateApplicationsService.class, (Provider) syncPrivateApplicationsServiceSubcomponentBuilderProvider)
        .put(SyncPolicyJob.class, (Provider) syncPolicyJobSubcomponentBuilderProvider)
        .put(SyncBrictechJob.class, (Provider) syncBrictechJobSubcomponentBuilderProvider)
        .put(SyncRebootJob.class, (Provider) syncRebootJobSubcomponentBuilderProvider)
        .put(SyncBrictechLocksJob.class, (Provider) syncBrictechLocksJobSubcomponentBuilderProvider)
        .put(BrictechNetworkConnectivityJob.class, (Provider) brictechNetworkConnectivityJobSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Runs once, from the constructor, before any dependency instance exists; creating a provider
   * does not build its value. Order matters: each factory create call captures provider fields
   * already assigned. A field read here before its assignment would be captured as null, and the
   * first get() through it would fail.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DaggerAppComponent.Builder builder) {
    // The builder providers are plain anonymous classes with no DoubleCheck. Every get() therefore
    // returns a brand-new builder, never a shared one.
    this.mainActivitySubcomponentBuilderProvider = new Provider<MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder>() {
      @Override
      public MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder get() {
        return new MainActivitySubcomponentBuilder();
      }
    };
    this.dPCAdminServiceSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent.Builder get() {
        return new DPCAdminServiceSubcomponentBuilder();
      }
    };
    this.emmNotificationReceiverSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent.Builder get() {
        return new EmmNotificationReceiverSubcomponentBuilder();
      }
    };
    this.installationCompleteServiceSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent.Builder get() {
        return new InstallationCompleteServiceSubcomponentBuilder();
      }
    };
    this.syncPrivateApplicationsServiceSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent.Builder get() {
        return new SyncPrivateApplicationsServiceSubcomponentBuilder();
      }
    };
    this.syncPolicyJobSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent.Builder get() {
        return new SyncPolicyJobSubcomponentBuilder();
      }
    };
    this.syncBrictechJobSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent.Builder get() {
        return new SyncBrictechJobSubcomponentBuilder();
      }
    };
    this.syncRebootJobSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent.Builder get() {
        return new SyncRebootJobSubcomponentBuilder();
      }
    };
    this.syncBrictechLocksJobSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent.Builder get() {
        return new SyncBrictechLocksJobSubcomponentBuilder();
      }
    };
    this.brictechNetworkConnectivityJobSubcomponentBuilderProvider = new Provider<ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent.Builder>() {
      @Override
      public ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent.Builder get() {
        return new BrictechNetworkConnectivityJobSubcomponentBuilder();
      }
    };
    // Same pattern for the view model subcomponent. It is assigned before the view model factory
    // below, because that factory captures this field.
    this.viewModelSubComponentBuilderProvider = new Provider<ViewModelSubComponent.Builder>() {
      @Override
      public ViewModelSubComponent.Builder get() {
        return new ViewModelSubComponentBuilder();
      }
    };
    // The view model factory is cached. It receives the builder provider, not a built
    // subcomponent, so how often view model subcomponents are built depends on the module's
    // factory code.
    this.provideViewModelFactoryProvider = DoubleCheck.provider(AppModule_ProvideViewModelFactoryFactory.create(builder.appModule, viewModelSubComponentBuilderProvider));
    // AuthInterceptor has no dependencies, so it can be created at any point. It is assigned
    // before SignInRepository, which captures it.
    this.authInterceptorProvider = DoubleCheck.provider(AuthInterceptor_Factory.create());
    // Wraps the already checked Application in a constant provider, so the module methods below
    // can take it like any other dependency.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // Context and the admin component both derive from applicationProvider, so they must come
    // after it. Almost every later provider depends on the cached Context.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
    this.provideAdminComponentProvider = DoubleCheck.provider(AppModule_ProvideAdminComponentFactory.create(builder.appModule, applicationProvider));
    // AfW account support depends on both the Context and the admin component. It is shared by
    // EnrollmentRepository and DPCAdminService.
    this.provideAfWAccountSupportProvider = DoubleCheck.provider(AppModule_ProvideAfWAccountSupportFactory.create(builder.appModule, provideContextProvider, provideAdminComponentProvider));
    this.appDbProvider = DoubleCheck.provider(AppModule_AppDbFactory.create(builder.appModule, provideContextProvider));
    this.provideObrovanOAuthServiceProvider = DoubleCheck.provider(AppModule_ProvideObrovanOAuthServiceFactory.create(builder.appModule));
    this.provideExecutorProvider = DoubleCheck.provider(AppModule_ProvideExecutorFactory.create(builder.appModule));
    // DeviceRepository needs only Context. It must be assigned before SignInRepository, Brictech
    // activity, policies and EmmNotificationReceiver injection, which all use it.
    this.deviceRepositoryProvider = DoubleCheck.provider(DeviceRepository_Factory.create(provideContextProvider));
    // SignInRepository takes six providers: context, OAuth service, AuthInterceptor, database,
    // executor and device repository. All six must already be assigned.
    this.signInRepositoryProvider = DoubleCheck.provider(SignInRepository_Factory.create(provideContextProvider, provideObrovanOAuthServiceProvider, authInterceptorProvider, appDbProvider, provideExecutorProvider, deviceRepositoryProvider));
    // This chain runs from SignInRepository through AuthInterceptor2 to the EMM service. It fixes
    // the order of these three assignments and of the enrollment repository after them.
    this.authInterceptor2Provider = DoubleCheck.provider(AuthInterceptor2_Factory.create(signInRepositoryProvider));
    this.provideObrovanEMMServiceProvider = DoubleCheck.provider(AppModule_ProvideObrovanEMMServiceFactory.create(builder.appModule, authInterceptor2Provider));
    // EnrollmentRepository takes seven providers, including the EMM service and SignInRepository.
    // Its first get() can therefore build the whole sign-in and network chain.
    this.enrollmentRepositoryProvider = DoubleCheck.provider(EnrollmentRepository_Factory.create(provideContextProvider, provideAfWAccountSupportProvider, appDbProvider, provideObrovanEMMServiceProvider, provideExecutorProvider, deviceRepositoryProvider, signInRepositoryProvider));
    // Assigned without DoubleCheck, so demo mode, applications, private applications and policies
    // each get a manager from a separate module call when they are first built.
    this.devicePolicyManagerProvider = AppModule_DevicePolicyManagerFactory.create(builder.appModule, provideContextProvider);
    this.demoModeRepositoryProvider = DoubleCheck.provider(DemoModeRepository_Factory.create(provideContextProvider, provideAdminComponentProvider, devicePolicyManagerProvider, provideExecutorProvider));
    this.applicationsRepositoryProvider = DoubleCheck.provider(ApplicationsRepository_Factory.create(provideContextProvider, appDbProvider, devicePolicyManagerProvider, provideAdminComponentProvider));
    // The private applications repository is the only repository here that combines the EMM
    // service client with the device policy manager and admin component.
    this.privateApplicationsRepositoryProvider = DoubleCheck.provider(PrivateApplicationsRepository_Factory.create(provideContextProvider, provideObrovanEMMServiceProvider, devicePolicyManagerProvider, provideAdminComponentProvider));
    this.notificationUtilProvider = DoubleCheck.provider(NotificationUtil_Factory.create(provideContextProvider));
    this.brictechActivityRepositoryProvider = DoubleCheck.provider(BrictechActivityRepository_Factory.create(provideContextProvider, deviceRepositoryProvider));
    this.brictechDeviceDataRepositoryProvider = DoubleCheck.provider(BrictechDeviceDataRepository_Factory.create(provideContextProvider));
    this.brictechApiKeyInterceptorProvider = DoubleCheck.provider(BrictechApiKeyInterceptor_Factory.create());
    this.provideBrictechAPIServiceProvider = DoubleCheck.provider(AppModule_ProvideBrictechAPIServiceFactory.create(builder.appModule, brictechApiKeyInterceptorProvider));
    // The Brictech activity service combines the Brictech repositories and API client. It must
    // come before policies, the media deletion timer and the bubble maker, beacon and battery
    // services, all of which capture it.
    this.brictechActivityServiceProvider = DoubleCheck.provider(BrictechActivityService_Factory.create(provideContextProvider, brictechActivityRepositoryProvider, brictechDeviceDataRepositoryProvider, provideBrictechAPIServiceProvider));
    // PoliciesRepository takes twelve providers, the widest set here. Its first get() can create
    // the database, the sign-in and EMM chain, enrollment, both application repositories,
    // notifications and the Brictech activity stack.
    this.policiesRepositoryProvider = DoubleCheck.provider(PoliciesRepository_Factory.create(provideContextProvider, appDbProvider, devicePolicyManagerProvider, provideAdminComponentProvider, deviceRepositoryProvider, provideExecutorProvider, enrollmentRepositoryProvider, provideObrovanEMMServiceProvider, applicationsRepositoryProvider, privateApplicationsRepositoryProvider, notificationUtilProvider, brictechActivityServiceProvider));
    this.brictechMediaDeletionTimerProvider = DoubleCheck.provider(BrictechMediaDeletionTimer_Factory.create(provideContextProvider, demoModeRepositoryProvider, brictechActivityServiceProvider));
    this.brictechSensorMotionServiceProvider = DoubleCheck.provider(BrictechSensorMotionService_Factory.create(provideContextProvider));
    // The bubble maker captures the sensor motion provider, so that provider is assigned on the
    // line above. Both are cached, so DPCAdminService and the bubble maker share one sensor motion
    // service.
    this.brictechBubbleMakerServiceProvider = DoubleCheck.provider(BrictechBubbleMakerService_Factory.create(provideContextProvider, brictechActivityServiceProvider, brictechSensorMotionServiceProvider));
    this.brictechFeasyBeaconServiceProvider = DoubleCheck.provider(BrictechFeasyBeaconService_Factory.create(provideContextProvider, brictechActivityServiceProvider));
    this.brictechPowerBatteryServiceProvider = DoubleCheck.provider(BrictechPowerBatteryService_Factory.create(provideContextProvider, brictechActivityServiceProvider));
    // These plain fields are set late in the method. Nothing reads them until
    // getDevicePolicyManager or a view model method runs, and that can only happen after the
    // constructor has returned.
    this.appModule = builder.appModule;
    this.application = builder.application;
    // HomeRepository is assigned last. It only needs the enrollment and policies providers, both
    // assigned above.
    this.homeRepositoryProvider = DoubleCheck.provider(HomeRepository_Factory.create(enrollmentRepositoryProvider, policiesRepositoryProvider));
  }

  /**
   * The single entry point. The application must call this before any activity, service or job
   * relies on the dispatching injectors it installs.
   */
  @Override
  public void inject(ObrovanEMMApp app) {
    injectObrovanEMMApp(app);
  }

  /**
   * Sets the activity and service injector fields on the application and returns the same
   * instance; inject ignores the return value. Calling it twice replaces both fields with new
   * injectors backed by the same cached providers.
   */
  private ObrovanEMMApp injectObrovanEMMApp(ObrovanEMMApp instance) {
    ObrovanEMMApp_MembersInjector.injectMActivityDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfActivity());
    ObrovanEMMApp_MembersInjector.injectMActivityDispatchingServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    return instance;
  }

  /**
   * No method in this builder assigns appModule, so build() always creates a default AppModule.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application application;

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // checkNotNull throws a NullPointerException at once for a null Application, rather than
      // letting build() report it later.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // A missing module is replaced with a default one, so appModule never reaches the component
      // as null.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // The Application has no default. Building without it fails here with IllegalStateException
      // naming the Application class.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }

  /**
   * dagger.android creates this builder through the provider map. It then calls seedInstance with
   * the job and build() through AndroidInjector.Builder.create. The null check only trips when
   * build() is called without a prior seedInstance.
   */
  private final class BrictechNetworkConnectivityJobSubcomponentBuilder extends ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent.Builder {
    private BrictechNetworkConnectivityJob seedInstance;

    @Override
    public ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(BrictechNetworkConnectivityJob.class.getCanonicalName() + " must be set");
      }
      return new BrictechNetworkConnectivityJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(BrictechNetworkConnectivityJob instance) {
      // A null job is rejected at once with NullPointerException, so build() never sees a half-set
      // builder through this path.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * The constructor takes the builder only to follow the subcomponent pattern and reads nothing
   * from it.
   */
  private final class BrictechNetworkConnectivityJobSubcomponentImpl implements ServicesModule_ContributeBrictechNetworkConnectivityJob.BrictechNetworkConnectivityJobSubcomponent {
    private BrictechNetworkConnectivityJobSubcomponentImpl(BrictechNetworkConnectivityJobSubcomponentBuilder builder) {

    }

    /**
     * Injection sets no members on this job. The map entry still matters, because without it
     * dispatching injection of the job would throw.
     */
    @Override
    public void inject(BrictechNetworkConnectivityJob arg0) {
    }
  }

  /**
   * Same builder pattern for SyncBrictechLocksJob. build() throws IllegalStateException until
   * seedInstance has received a non-null job.
   */
  private final class SyncBrictechLocksJobSubcomponentBuilder extends ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent.Builder {
    private SyncBrictechLocksJob seedInstance;

    @Override
    public ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SyncBrictechLocksJob.class.getCanonicalName() + " must be set");
      }
      return new SyncBrictechLocksJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncBrictechLocksJob instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SyncBrictechLocksJobSubcomponentImpl implements ServicesModule_ContributeSyncBrictechLocksJob.SyncBrictechLocksJobSubcomponent {
    private SyncBrictechLocksJobSubcomponentImpl(SyncBrictechLocksJobSubcomponentBuilder builder) {

    }

    /**
     * Sets no fields. A successful call only means the job's class is registered in the service
     * map.
     */
    @Override
    public void inject(SyncBrictechLocksJob arg0) {
    }
  }

  /**
   * Builder for SyncRebootJob subcomponents. seedInstance must be called with a non-null job
   * before build().
   */
  private final class SyncRebootJobSubcomponentBuilder extends ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent.Builder {
    private SyncRebootJob seedInstance;

    @Override
    public ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SyncRebootJob.class.getCanonicalName() + " must be set");
      }
      return new SyncRebootJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncRebootJob instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SyncRebootJobSubcomponentImpl implements ServicesModule_ContributeSyncRebootJob.SyncRebootJobSubcomponent {
    private SyncRebootJobSubcomponentImpl(SyncRebootJobSubcomponentBuilder builder) {

    }

    /**
     * No members are injected into SyncRebootJob here; the call returns without touching the
     * instance.
     */
    @Override
    public void inject(SyncRebootJob arg0) {
    }
  }

  /**
   * Builder for SyncBrictechJob subcomponents; a new one comes from its provider for every job
   * instance injected.
   */
  private final class SyncBrictechJobSubcomponentBuilder extends ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent.Builder {
    private SyncBrictechJob seedInstance;

    @Override
    public ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SyncBrictechJob.class.getCanonicalName() + " must be set");
      }
      return new SyncBrictechJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncBrictechJob instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SyncBrictechJobSubcomponentImpl implements ServicesModule_ContributeSyncBrictechJob.SyncBrictechJobSubcomponent {
    private SyncBrictechJobSubcomponentImpl(SyncBrictechJobSubcomponentBuilder builder) {

    }

    /**
     * Injection is a no-op for SyncBrictechJob; no cached dependency is fetched.
     */
    @Override
    public void inject(SyncBrictechJob arg0) {
    }
  }

  /**
   * Builder for SyncPolicyJob subcomponents, with the same null checks in seedInstance and
   * build().
   */
  private final class SyncPolicyJobSubcomponentBuilder extends ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent.Builder {
    private SyncPolicyJob seedInstance;

    @Override
    public ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SyncPolicyJob.class.getCanonicalName() + " must be set");
      }
      return new SyncPolicyJobSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncPolicyJob instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SyncPolicyJobSubcomponentImpl implements ServicesModule_ContributeSyncPolicyJob.SyncPolicyJobSubcomponent {
    private SyncPolicyJobSubcomponentImpl(SyncPolicyJobSubcomponentBuilder builder) {

    }

    /**
     * SyncPolicyJob gets no members from this component, so this inject leaves the instance as it
     * was.
     */
    @Override
    public void inject(SyncPolicyJob arg0) {
    }
  }

  /**
   * Builder for SyncPrivateApplicationsService subcomponents. The seeded service is checked for
   * null but not read by the subcomponent.
   */
  private final class SyncPrivateApplicationsServiceSubcomponentBuilder extends ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent.Builder {
    private SyncPrivateApplicationsService seedInstance;

    @Override
    public ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SyncPrivateApplicationsService.class.getCanonicalName() + " must be set");
      }
      return new SyncPrivateApplicationsServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SyncPrivateApplicationsService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SyncPrivateApplicationsServiceSubcomponentImpl implements ServicesModule_ContributeSyncPrivateApplicationsService.SyncPrivateApplicationsServiceSubcomponent {
    private SyncPrivateApplicationsServiceSubcomponentImpl(SyncPrivateApplicationsServiceSubcomponentBuilder builder) {

    }

    /**
     * Both repositories come from cached providers. The service shares them with DPCAdminService
     * and the view models. The first get() of the policies repository may build its whole
     * dependency tree on the calling thread.
     */
    private SyncPrivateApplicationsService injectSyncPrivateApplicationsService(SyncPrivateApplicationsService instance) {
      SyncPrivateApplicationsService_MembersInjector.injectMPrivateApplicationsRepository(instance, privateApplicationsRepositoryProvider.get());
      SyncPrivateApplicationsService_MembersInjector.injectMPoliciesRepository(instance, policiesRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(SyncPrivateApplicationsService arg0) {
      injectSyncPrivateApplicationsService(arg0);
    }
  }

  /**
   * Builder for InstallationCompleteService subcomponents, following the same seed-then-build
   * rule.
   */
  private final class InstallationCompleteServiceSubcomponentBuilder extends ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent.Builder {
    private InstallationCompleteService seedInstance;

    @Override
    public ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(InstallationCompleteService.class.getCanonicalName() + " must be set");
      }
      return new InstallationCompleteServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(InstallationCompleteService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class InstallationCompleteServiceSubcomponentImpl implements ServicesModule_ContributeInstallationCompleteService.InstallationCompleteServiceSubcomponent {
    private InstallationCompleteServiceSubcomponentImpl(InstallationCompleteServiceSubcomponentBuilder builder) {

    }

    /**
     * The manager is fetched through getDevicePolicyManager on every injection, so each service
     * instance gets the result of a new module call.
     */
    private InstallationCompleteService injectInstallationCompleteService(InstallationCompleteService instance) {
      InstallationCompleteService_MembersInjector.injectMDevicePolicyManager(instance, getDevicePolicyManager());
      return instance;
    }

    @Override
    public void inject(InstallationCompleteService arg0) {
      injectInstallationCompleteService(arg0);
    }
  }

  /**
   * Builder for EmmNotificationReceiver subcomponents. The receiver is keyed in the Service map,
   * so it is injected through the application's service injector.
   */
  private final class EmmNotificationReceiverSubcomponentBuilder extends ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent.Builder {
    private EmmNotificationReceiver seedInstance;

    @Override
    public ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(EmmNotificationReceiver.class.getCanonicalName() + " must be set");
      }
      return new EmmNotificationReceiverSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(EmmNotificationReceiver instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class EmmNotificationReceiverSubcomponentImpl implements ServicesModule_ContributeEmmNotificationReceiver.EmmNotificationReceiverSubcomponent {
    private EmmNotificationReceiverSubcomponentImpl(EmmNotificationReceiverSubcomponentBuilder builder) {

    }

    /**
     * Gives the receiver the shared, cached DeviceRepository, the same instance used by sign-in,
     * enrollment, policies and Brictech activity.
     */
    private EmmNotificationReceiver injectEmmNotificationReceiver(EmmNotificationReceiver instance) {
      EmmNotificationReceiver_MembersInjector.injectMDeviceRepository(instance, deviceRepositoryProvider.get());
      return instance;
    }

    @Override
    public void inject(EmmNotificationReceiver arg0) {
      injectEmmNotificationReceiver(arg0);
    }
  }

  /**
   * Builder for DPCAdminService subcomponents; seedInstance rejects null and build() rejects a
   * missing seed.
   */
  private final class DPCAdminServiceSubcomponentBuilder extends ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent.Builder {
    private DPCAdminService seedInstance;

    @Override
    public ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(DPCAdminService.class.getCanonicalName() + " must be set");
      }
      return new DPCAdminServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(DPCAdminService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class DPCAdminServiceSubcomponentImpl implements ServicesModule_ContributeDPCAdminService.DPCAdminServiceSubcomponent {
    private DPCAdminServiceSubcomponentImpl(DPCAdminServiceSubcomponentBuilder builder) {

    }

    /**
     * Sets sixteen members, each from a cached provider. The service therefore holds the same
     * repository and service instances as every other consumer. The first call may create most of
     * the graph, since the enrollment and policies repositories pull in the sign-in, EMM, database
     * and Brictech chains.
     */
    private DPCAdminService injectDPCAdminService(DPCAdminService instance) {
      DPCAdminService_MembersInjector.injectMEnrollmentRepository(instance, enrollmentRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMDemoModeRepository(instance, demoModeRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMSignInRepository(instance, signInRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMAuthInterceptor(instance, authInterceptorProvider.get());
      DPCAdminService_MembersInjector.injectMPoliciesRepository(instance, policiesRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMObrovanEMMService(instance, provideObrovanEMMServiceProvider.get());
      DPCAdminService_MembersInjector.injectMApplicationsRepository(instance, applicationsRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechActivityService(instance, brictechActivityServiceProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechMediaDeletionTimer(instance, brictechMediaDeletionTimerProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechBubbleMakerService(instance, brictechBubbleMakerServiceProvider.get());
      // The AfW account support object built from the cached Context and admin component is the
      // same one that EnrollmentRepository received.
      DPCAdminService_MembersInjector.injectAfwAccountSupport(instance, provideAfWAccountSupportProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechDeviceDataRepository(instance, brictechDeviceDataRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechMotionSensorService(instance, brictechSensorMotionServiceProvider.get());
      DPCAdminService_MembersInjector.injectMPrivateAppRepository(instance, privateApplicationsRepositoryProvider.get());
      DPCAdminService_MembersInjector.injectMFeasyBeaconScanService(instance, brictechFeasyBeaconServiceProvider.get());
      DPCAdminService_MembersInjector.injectMBrictechPowerBatteryService(instance, brictechPowerBatteryServiceProvider.get());
      return instance;
    }

    @Override
    public void inject(DPCAdminService arg0) {
      injectDPCAdminService(arg0);
    }
  }

  /**
   * Builder for the per-activity subcomponent. dagger.android seeds it with the MainActivity being
   * injected, then calls build().
   */
  private final class MainActivitySubcomponentBuilder extends MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.Builder {
    private MainActivity seedInstance;

    @Override
    public MainActivityModule_ContributeMainActivity.MainActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Subcomponent for one MainActivity instance. It owns the builder providers for six fragment
   * types and reaches the outer component's cached providers for everything else.
   */
  private final class MainActivitySubcomponentImpl implements MainActivityModule_ContributeMainActivity.MainActivitySubcomponent {
    private Provider<FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent.Builder> enterpriseListFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent.Builder> homeScreenFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Builder> signInFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent.Builder> agreementsFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent.Builder> userConsentFragmentSubcomponentBuilderProvider;

    private Provider<FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent.Builder> enrollmentCompleteFragmentSubcomponentBuilderProvider;

    /**
     * Runs the fragment provider wiring before the subcomponent is returned, so the fragment map
     * can be built during injectMainActivity.
     */
    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Builds a new fragment injector and map on each call. Its only caller is injectMainActivity,
     * once per activity injection.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Six fragment classes, looked up by each fragment's exact class. A fragment class not listed
     * here makes dispatching injection throw.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf() {
      return ImmutableMap.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>builder()
          .put(EnterpriseListFragment.class, (Provider) enterpriseListFragmentSubcomponentBuilderProvider)
          .put(HomeScreenFragment.class, (Provider) homeScreenFragmentSubcomponentBuilderProvider)
          .put(SignInFragment.class, (Provider) signInFragmentSubcomponentBuilderProvider)
          .put(AgreementsFragment.class, (Provider) agreementsFragmentSubcomponentBuilderProvider)
          .put(UserConsentFragment.class, (Provider) userConsentFragmentSubcomponentBuilderProvider)
          .put(EnrollmentCompleteFragment.class, (Provider) enrollmentCompleteFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Assigns the six fragment builder providers. None is cached, so each fragment instance gets
     * its own subcomponent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      this.enterpriseListFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent.Builder get() {
          return new EnterpriseListFragmentSubcomponentBuilder();
        }
      };
      this.homeScreenFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent.Builder get() {
          return new HomeScreenFragmentSubcomponentBuilder();
        }
      };
      this.signInFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Builder get() {
          return new SignInFragmentSubcomponentBuilder();
        }
      };
      this.agreementsFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent.Builder get() {
          return new AgreementsFragmentSubcomponentBuilder();
        }
      };
      this.userConsentFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent.Builder get() {
          return new UserConsentFragmentSubcomponentBuilder();
        }
      };
      this.enrollmentCompleteFragmentSubcomponentBuilderProvider = new Provider<FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent.Builder>() {
        @Override
        public FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent.Builder get() {
          return new EnrollmentCompleteFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Sets the BaseActivity fragment injector first, then the MainActivity fields. The view model
     * factory and AuthInterceptor are the outer component's cached instances, not copies made for
     * this activity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectMFragmentDispatchingAndroidInjector(instance, getDispatchingAndroidInjectorOfFragment());
      MainActivity_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
      MainActivity_MembersInjector.injectMAuthInterceptor(instance, authInterceptorProvider.get());
      return instance;
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivity(arg0);
    }

    /**
     * Builder for EnterpriseListFragment subcomponents, created inside the activity subcomponent
     * that owns it.
     */
    private final class EnterpriseListFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent.Builder {
      private EnterpriseListFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(EnterpriseListFragment.class.getCanonicalName() + " must be set");
        }
        return new EnterpriseListFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(EnterpriseListFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class EnterpriseListFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent {
      private EnterpriseListFragmentSubcomponentImpl(EnterpriseListFragmentSubcomponentBuilder builder) {

      }

      /**
       * Receives the same cached view model factory as MainActivity and the other fragments.
       */
      private EnterpriseListFragment injectEnterpriseListFragment(EnterpriseListFragment instance) {
        EnterpriseListFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(EnterpriseListFragment arg0) {
        injectEnterpriseListFragment(arg0);
      }
    }

    /**
     * Builder for HomeScreenFragment subcomponents; build() fails with IllegalStateException until
     * a fragment is seeded.
     */
    private final class HomeScreenFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent.Builder {
      private HomeScreenFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(HomeScreenFragment.class.getCanonicalName() + " must be set");
        }
        return new HomeScreenFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(HomeScreenFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class HomeScreenFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent {
      private HomeScreenFragmentSubcomponentImpl(HomeScreenFragmentSubcomponentBuilder builder) {

      }

      /**
       * Only the shared view model factory is injected. Repositories reach this screen through the
       * view models that factory creates.
       */
      private HomeScreenFragment injectHomeScreenFragment(HomeScreenFragment instance) {
        HomeScreenFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(HomeScreenFragment arg0) {
        injectHomeScreenFragment(arg0);
      }
    }

    /**
     * Builder for SignInFragment subcomponents, one per fragment instance injected.
     */
    private final class SignInFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.Builder {
      private SignInFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(SignInFragment.class.getCanonicalName() + " must be set");
        }
        return new SignInFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SignInFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class SignInFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragmentSubcomponentBuilder builder) {

      }

      /**
       * Same single injection: the cached ViewModelProvider.Factory from the outer component.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        SignInFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(SignInFragment arg0) {
        injectSignInFragment(arg0);
      }
    }

    /**
     * Builder for AgreementsFragment subcomponents with the usual null checks.
     */
    private final class AgreementsFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent.Builder {
      private AgreementsFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(AgreementsFragment.class.getCanonicalName() + " must be set");
        }
        return new AgreementsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AgreementsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class AgreementsFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent {
      private AgreementsFragmentSubcomponentImpl(AgreementsFragmentSubcomponentBuilder builder) {

      }

      /**
       * Injects the shared view model factory and nothing else.
       */
      private AgreementsFragment injectAgreementsFragment(AgreementsFragment instance) {
        AgreementsFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(AgreementsFragment arg0) {
        injectAgreementsFragment(arg0);
      }
    }

    /**
     * Builder for UserConsentFragment subcomponents, returned fresh by its provider each time.
     */
    private final class UserConsentFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent.Builder {
      private UserConsentFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(UserConsentFragment.class.getCanonicalName() + " must be set");
        }
        return new UserConsentFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(UserConsentFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class UserConsentFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent {
      private UserConsentFragmentSubcomponentImpl(UserConsentFragmentSubcomponentBuilder builder) {

      }

      /**
       * The fragment's only injected member is the shared view model factory.
       */
      private UserConsentFragment injectUserConsentFragment(UserConsentFragment instance) {
        UserConsentFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(UserConsentFragment arg0) {
        injectUserConsentFragment(arg0);
      }
    }

    /**
     * Builder for EnrollmentCompleteFragment subcomponents, the last of the six fragment types in
     * the map.
     */
    private final class EnrollmentCompleteFragmentSubcomponentBuilder extends FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent.Builder {
      private EnrollmentCompleteFragment seedInstance;

      @Override
      public FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(EnrollmentCompleteFragment.class.getCanonicalName() + " must be set");
        }
        return new EnrollmentCompleteFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(EnrollmentCompleteFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class EnrollmentCompleteFragmentSubcomponentImpl implements FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent {
      private EnrollmentCompleteFragmentSubcomponentImpl(EnrollmentCompleteFragmentSubcomponentBuilder builder) {

      }

      /**
       * Like the other fragments, it receives only the cached view model factory.
       */
      private EnrollmentCompleteFragment injectEnrollmentCompleteFragment(EnrollmentCompleteFragment instance) {
        EnrollmentCompleteFragment_MembersInjector.injectMViewModelFactory(instance, provideViewModelFactoryProvider.get());
        return instance;
      }

      @Override
      public void inject(EnrollmentCompleteFragment arg0) {
        injectEnrollmentCompleteFragment(arg0);
      }
    }
  }

  /**
   * Needs no seed instance, unlike the Android subcomponent builders, so build() always succeeds.
   */
  private final class ViewModelSubComponentBuilder implements ViewModelSubComponent.Builder {
    @Override
    public ViewModelSubComponent build() {
      return new ViewModelSubComponentImpl(this);
    }
  }

  /**
   * Each method constructs a new view model on every call. The repositories, executor and
   * Application passed in are shared, cached instances from the outer component.
   */
  private final class ViewModelSubComponentImpl implements ViewModelSubComponent {
    private ViewModelSubComponentImpl(ViewModelSubComponentBuilder builder) {

    }

    /**
     * Combines the shared enrollment and policies repositories with the Application.
     */
    @Override
    public EnterpriseListViewModel enterpriseListViewModel() {
      return new EnterpriseListViewModel(enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), application);
    }

    @Override
    public MainViewModel mainViewModel() {
      // Needs the enrollment and sign-in repositories, so the first call may trigger construction
      // of the sign-in and EMM network chain.
      return new MainViewModel(enrollmentRepositoryProvider.get(), application, signInRepositoryProvider.get());
    }

    @Override
    public HomeScreenViewModel homeScreenViewModel() {
      // Takes six dependencies, the most of any view model here, including the cached executor and
      // HomeRepository, which itself wraps enrollment and policies.
      return new HomeScreenViewModel(homeRepositoryProvider.get(), enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), application, provideExecutorProvider.get(), signInRepositoryProvider.get());
    }

    @Override
    public SignInViewModel signInViewModel() {
      // Built through the view model's static factory method rather than a direct constructor
      // call. The arguments match those given to MainViewModel.
      return SignInViewModel_Factory.newSignInViewModel(enrollmentRepositoryProvider.get(), application, signInRepositoryProvider.get());
    }

    @Override
    public AgreementsViewModel agreementsViewModel() {
      // Depends only on the Application, so creating it never builds any repository.
      return new AgreementsViewModel(application);
    }

    @Override
    public UserConsentViewModel userConsentViewModel() {
      // Uses only the enrollment repository and the Application.
      return new UserConsentViewModel(enrollmentRepositoryProvider.get(), application);
    }

    @Override
    public EnrollmentCompleteViewModel enrollmentCompleteViewModel() {
      // Receives the same enrollment and policies repositories as EnterpriseListViewModel.
      return new EnrollmentCompleteViewModel(enrollmentRepositoryProvider.get(), policiesRepositoryProvider.get(), application);
    }
  }
}
