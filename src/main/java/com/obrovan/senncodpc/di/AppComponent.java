/*
 * Application-wide singleton Dagger graph assembled from the four listed modules; the Application
 * must be handed to the builder before build(), after which the graph injects ObrovanEMMApp.
 */
package com.obrovan.senncodpc.di;

import android.app.Application;

import com.obrovan.senncodpc.ObrovanEMMApp;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class,
        MainActivityModule.class,
        ServicesModule.class
})
public interface AppComponent {

    // Dagger implements this builder; application() binds the given instance directly into the
    // graph.
    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }

    void inject(ObrovanEMMApp emmApp);
}
