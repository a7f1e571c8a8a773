/*
 * Sets up process-wide state in onCreate: the static instance, the Timber logging trees, Firebase
 * and the Dagger graph. The graph injects the activity and service dispatching injectors, which
 * Dagger's Android support then asks for.
 */
package com.obrovan.senncodpc;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import com.google.firebase.FirebaseApp;
import com.obrovan.senncodpc.base.logging.CustomTagTree;
import com.obrovan.senncodpc.base.logging.FileLoggingTree;
import com.obrovan.senncodpc.di.DaggerAppComponent;

import javax.inject.Inject;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;
import timber.log.Timber;

/**
 * The application: builds the object graph, hands out the activity and service injectors and
 * plants the logging trees.
 */
public class ObrovanEMMApp extends Application implements HasActivityInjector, HasServiceInjector {

    /**
     * Null until onCreate runs.
     */
    private static ObrovanEMMApp sInstance;

    @Inject
    DispatchingAndroidInjector<Activity> mActivityDispatchingAndroidInjector;

    @Inject
    DispatchingAndroidInjector<Service> mActivityDispatchingServiceInjector;

    /**
     * The running application, for the parts built without a Context (the network clients).
     */
    public static ObrovanEMMApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Plants the trees only when none are planted yet, so they are not added twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new CustomTagTree("ObrovanDPC"), new FileLoggingTree());
        }
        FirebaseApp.initializeApp(this);
        // Until this line runs, activityInjector and serviceInjector return null.
        DaggerAppComponent.builder().application(this).build().inject(this);
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        return mActivityDispatchingAndroidInjector;
    }

    @Override
    public DispatchingAndroidInjector<Service> serviceInjector() {
        return mActivityDispatchingServiceInjector;
    }
}
