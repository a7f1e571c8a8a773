/*
 * Declares the fragments that receive members injection. Each abstract method marked
 * ContributesAndroidInjector makes Dagger generate a module with its own subcomponent and a map
 * entry keyed by the fragment class. Since MainActivityModule lists this module for MainActivity's
 * subcomponent, these fragment injectors sit beneath the activity's graph.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.about.ui.AgreementsFragment;
import com.obrovan.senncodpc.enrollment.ui.EnrollmentCompleteFragment;
import com.obrovan.senncodpc.enrollment.ui.EnterpriseListFragment;
import com.obrovan.senncodpc.enrollment.ui.UserConsentFragment;
import com.obrovan.senncodpc.home.ui.HomeScreenFragment;
import com.obrovan.senncodpc.login.ui.SignInFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentBuildersModule {

    /**
     * The method is never called; only its return type matters to Dagger.
     */
    @ContributesAndroidInjector
    abstract HomeScreenFragment contributeHomeScreenFragment();

    /**
     * Empty parentheses are the same as no arguments: no extra modules for this subcomponent.
     */
    @ContributesAndroidInjector()
    abstract SignInFragment contributeSignInFragment();

    @ContributesAndroidInjector
    abstract EnterpriseListFragment contributeEnterpriseListFragment();

    @ContributesAndroidInjector
    abstract UserConsentFragment contributeUserConsentFragment();

    @ContributesAndroidInjector
    abstract EnrollmentCompleteFragment contributeEnrollmentCompleteFragment();

    @ContributesAndroidInjector
    abstract AgreementsFragment contributeAgreementsFragment();

}
