/*
 * Dagger module for EnterpriseListFragment. It pairs a subcomponent for that fragment with a map
 * binding from EnterpriseListFragment.class to the subcomponent's builder, which the
 * activity-level injector consults when the fragment is injected.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.enrollment.ui.EnterpriseListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeEnterpriseListFragment.EnterpriseListFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeEnterpriseListFragment {
  /**
   * Private constructor keeps the binding-only module from being created.
   */
  private FragmentBuildersModule_ContributeEnterpriseListFragment() {}

  /**
   * FragmentKey comes from the support package, so the key type is the androidx Fragment class.
   */
  @Binds
  @IntoMap
  @FragmentKey(EnterpriseListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(EnterpriseListFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface EnterpriseListFragmentSubcomponent extends AndroidInjector<EnterpriseListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnterpriseListFragment> {}
  }
}
