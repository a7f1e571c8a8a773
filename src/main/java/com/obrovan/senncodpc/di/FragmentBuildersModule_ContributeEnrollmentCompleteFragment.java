/*
 * Dagger module for EnrollmentCompleteFragment injection. A dedicated subcomponent is declared,
 * and its builder is bound into the fragment injector map under the fragment's class, so injection
 * for that fragment is looked up by class at runtime.
 */
package com.obrovan.senncodpc.di;

import androidx.fragment.app.Fragment;

import com.obrovan.senncodpc.enrollment.ui.EnrollmentCompleteFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuildersModule_ContributeEnrollmentCompleteFragment.EnrollmentCompleteFragmentSubcomponent.class
)
public abstract class FragmentBuildersModule_ContributeEnrollmentCompleteFragment {
  /**
   * Not instantiable; Dagger reads only the annotations.
   */
  private FragmentBuildersModule_ContributeEnrollmentCompleteFragment() {}

  /**
   * Adds one entry to the map of androidx Fragment injector factories; a second entry with the
   * same key would be a duplicate binding.
   */
  @Binds
  @IntoMap
  @FragmentKey(EnrollmentCompleteFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(EnrollmentCompleteFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface EnrollmentCompleteFragmentSubcomponent extends AndroidInjector<EnrollmentCompleteFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnrollmentCompleteFragment> {}
  }
}
