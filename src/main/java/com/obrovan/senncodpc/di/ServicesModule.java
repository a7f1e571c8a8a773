/*
 * Registers injectors for the receiver, services and jobs listed below. For each of the nine
 * annotated methods Dagger generates a subcomponent and binds its builder into an injector map
 * keyed by the returned class, so an instance of that type can be injected through a class lookup.
 * AppComponent installs this module directly, so these subcomponents are children of the
 * application graph rather than of MainActivity's.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.applications.service.InstallationCompleteService;
import com.obrovan.senncodpc.applications.service.SyncPrivateApplicationsService;
import com.obrovan.senncodpc.brictech.service.BrictechNetworkConnectivityJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechJob;
import com.obrovan.senncodpc.brictech.service.SyncBrictechLocksJob;
import com.obrovan.senncodpc.brictech.service.SyncRebootJob;
import com.obrovan.senncodpc.firebase.EmmNotificationReceiver;
import com.obrovan.senncodpc.policies.service.SyncPolicyJob;
import com.obrovan.senncodpc.provisioning.services.DPCAdminService;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ServicesModule {
    /**
     * The methods are never called; Dagger uses only the return type of each.
     */
    @ContributesAndroidInjector
    abstract EmmNotificationReceiver contributeEmmNotificationReceiver();

    /**
     * Each entry adds one map binding, so the same type contributed twice would be a
     * duplicate-binding error at compile time.
     */
    @ContributesAndroidInjector
    abstract SyncPrivateApplicationsService contributeSyncPrivateApplicationsService();

    @ContributesAndroidInjector
    abstract DPCAdminService contributeDPCAdminService();

    @ContributesAndroidInjector
    abstract SyncPolicyJob contributeSyncPolicyJob();

    @ContributesAndroidInjector
    abstract SyncRebootJob contributeSyncRebootJob();

    @ContributesAndroidInjector
    abstract BrictechNetworkConnectivityJob contributeBrictechNetworkConnectivityJob();

    @ContributesAndroidInjector
    abstract InstallationCompleteService contributeInstallationCompleteService();

    @ContributesAndroidInjector
    abstract SyncBrictechJob contributeSyncBrictechJob();

    /**
     * A new injectable type needs one more abstract method here, annotated the same way.
     */
    @ContributesAndroidInjector
    abstract SyncBrictechLocksJob contributeSyncBrictechLocksJob();

}
