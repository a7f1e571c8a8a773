/*
 * Dagger's member injection for the application object, made of two providers that are held until
 * injection time. injectMembers calls get() on each provider and passes the results to the static
 * helpers, which write them into the instance's fields. The helpers are public and static, so
 * other injection code can set one field without building this object.
 */
package com.obrovan.senncodpc;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills the two dispatching injector fields of a ObrovanEMMApp instance from the providers given at
 * construction.
 */
public final class ObrovanEMMApp_MembersInjector implements MembersInjector<ObrovanEMMApp> {
    private final Provider<DispatchingAndroidInjector<Activity>> mActivityDispatchingAndroidInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Service>> mActivityDispatchingServiceInjectorProvider;

    /**
     * Only stores the providers. Nothing is resolved until injectMembers runs.
     */
    public ObrovanEMMApp_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> mActivityDispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Service>> mActivityDispatchingServiceInjectorProvider) {
        this.mActivityDispatchingAndroidInjectorProvider = mActivityDispatchingAndroidInjectorProvider;
        this.mActivityDispatchingServiceInjectorProvider = mActivityDispatchingServiceInjectorProvider;
    }

    /**
     * Equivalent to the constructor. It is returned typed as the MembersInjector interface.
     */
    public static MembersInjector<ObrovanEMMApp> create(Provider<DispatchingAndroidInjector<Activity>> mActivityDispatchingAndroidInjectorProvider, Provider<DispatchingAndroidInjector<Service>> mActivityDispatchingServiceInjectorProvider) {
        return new ObrovanEMMApp_MembersInjector(mActivityDispatchingAndroidInjectorProvider, mActivityDispatchingServiceInjectorProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ObrovanEMMApp instance) {
        // The Activity field is filled before the Service field. If the second get() throws, the
        // first field stays assigned.
        injectMActivityDispatchingAndroidInjector(instance, this.mActivityDispatchingAndroidInjectorProvider.get());
        injectMActivityDispatchingServiceInjector(instance, this.mActivityDispatchingServiceInjectorProvider.get());
    }

    /**
     * The fields are assigned directly, so ObrovanEMMApp must keep them non-private.
     */
    public static void injectMActivityDispatchingAndroidInjector(ObrovanEMMApp instance, DispatchingAndroidInjector<Activity> mActivityDispatchingAndroidInjector) {
        instance.mActivityDispatchingAndroidInjector = mActivityDispatchingAndroidInjector;
    }

    /**
     * Same direct assignment as the Activity helper, applied to the Service-typed field.
     */
    public static void injectMActivityDispatchingServiceInjector(ObrovanEMMApp instance, DispatchingAndroidInjector<Service> mActivityDispatchingServiceInjector) {
        instance.mActivityDispatchingServiceInjector = mActivityDispatchingServiceInjector;
    }
}
