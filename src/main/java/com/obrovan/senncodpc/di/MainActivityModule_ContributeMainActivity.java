/*
 * Dagger module for MainActivity injection. It declares a subcomponent for the activity and binds
 * the subcomponent's builder into the Activity injector map under MainActivity.class. Because the
 * subcomponent installs FragmentBuildersModule, the fragment subcomponents hang beneath it and can
 * see its bindings.
 */
package com.obrovan.senncodpc.di;

import android.app.Activity;

import com.obrovan.senncodpc.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.class
)
public abstract class MainActivityModule_ContributeMainActivity {
  /**
   * Private constructor: a binding-only module.
   */
  private MainActivityModule_ContributeMainActivity() {}

  /**
   * ActivityKey keys the entry by an android.app.Activity subclass.
   */
  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MainActivitySubcomponent.Builder builder);

  /**
   * Installing FragmentBuildersModule here makes every fragment injector declared there a child of
   * this subcomponent.
   */
  @Subcomponent(
    modules = FragmentBuildersModule.class
  )
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
