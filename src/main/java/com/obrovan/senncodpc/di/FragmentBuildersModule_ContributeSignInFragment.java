/*
 * Dagger module for SignInFragment: it declares that fragment's subcomponent and registers its
 * builder as the injector factory under SignInFragment.class in the fragment injector map.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.login.ui.SignInFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeSignInFragment.SignInFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeSignInFragment {
  /**
   * Private constructor; the module is abstract and needs no instance.
   */
  private FragmentBuildersModule_ContributeSignInFragment() {}

  /**
   * A lookup by SignInFragment.class in the multibound map returns this builder.
   */
  @Binds
  @IntoMap
  @FragmentKey(SignInFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SignInFragmentSubcomponent.Builder builder);

  /**
   * Members injection for SignInFragment runs through this subcomponent.
   */
  @Subcomponent
  public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SignInFragment> {}
  }
}
