/*
 * Gives MainActivity an injector whose subcomponent includes FragmentBuildersModule, making the
 * fragment injectors children of the activity's graph.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
abstract public class MainActivityModule {

    @ContributesAndroidInjector(modules = FragmentBuildersModule.class)
    abstract MainActivity contributeMainActivity();

}
