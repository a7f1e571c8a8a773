/*
 * Dagger module that lets UserConsentFragment be injected. The fragment gets its own subcomponent,
 * and the subcomponent's builder is stored in the fragment injector map under the fragment's class
 * for runtime lookup.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.enrollment.ui.UserConsentFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeUserConsentFragment.UserConsentFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeUserConsentFragment {
  /**
   * The module cannot be instantiated.
   */
  private FragmentBuildersModule_ContributeUserConsentFragment() {}

  /**
   * Registers the builder as the AndroidInjector.Factory for UserConsentFragment.class.
   */
  @Binds
  @IntoMap
  @FragmentKey(UserConsentFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(UserConsentFragmentSubcomponent.Builder builder);

  /**
   * The nested Builder extends AndroidInjector.Builder, which lets it act as the injector factory.
   */
  @Subcomponent
  public interface UserConsentFragmentSubcomponent extends AndroidInjector<UserConsentFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UserConsentFragment> {}
  }
}
