/*
 * Dagger module enabling HomeScreenFragment injection. Its subcomponent is created per injection
 * through the builder bound into the fragment injector map under HomeScreenFragment.class.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.home.ui.HomeScreenFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeHomeScreenFragment.HomeScreenFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeHomeScreenFragment {
  /**
   * Never constructed; only its annotations are used.
   */
  private FragmentBuildersModule_ContributeHomeScreenFragment() {}

  /**
   * Binds the builder as the injector factory and keys it by the fragment class.
   */
  @Binds
  @IntoMap
  @FragmentKey(HomeScreenFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(HomeScreenFragmentSubcomponent.Builder builder);

  /**
   * Being declared in this module's subcomponents, this subcomponent becomes a child of whichever
   * component installs the module.
   */
  @Subcomponent
  public interface HomeScreenFragmentSubcomponent extends AndroidInjector<HomeScreenFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomeScreenFragment> {}
  }
}
