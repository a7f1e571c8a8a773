/*
 * Dagger module that makes AgreementsFragment injectable. It declares a subcomponent for that
 * fragment and binds the subcomponent's builder into a map keyed by the fragment class, where a
 * dispatching injector finds it.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.about.ui.AgreementsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeAgreementsFragment.AgreementsFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeAgreementsFragment {
  /**
   * Private constructor: the module holds only abstract bindings and is never instantiated.
   */
  private FragmentBuildersModule_ContributeAgreementsFragment() {}

  /**
   * The builder serves as the AndroidInjector.Factory; IntoMap with FragmentKey places it under
   * AgreementsFragment.class.
   */
  @Binds
  @IntoMap
  @FragmentKey(AgreementsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AgreementsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface AgreementsFragmentSubcomponent extends AndroidInjector<AgreementsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AgreementsFragment> {}
  }
}
