/*
 * Declares a Dagger subcomponent that exposes one provision method per view model, so callers get
 * each view model with its constructor dependencies resolved from this subcomponent and its
 * parent. It is created through the nested builder, which takes no inputs and only builds.
 */
package com.obrovan.senncodpc.di;

import com.obrovan.senncodpc.MainViewModel;
import com.obrovan.senncodpc.about.ui.AgreementsViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.UserConsentViewModel;
import com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;

import dagger.Subcomponent;

/**
 * Subcomponent to handle ViewModels
 */
@Subcomponent
public interface ViewModelSubComponent {

    /**
     * The builder is empty because the subcomponent needs no seeded values.
     */
    @Subcomponent.Builder
    interface Builder {

        ViewModelSubComponent build();
    }

    UserConsentViewModel userConsentViewModel();

    EnrollmentCompleteViewModel enrollmentCompleteViewModel();

    SignInViewModel signInViewModel();

    MainViewModel mainViewModel();

    HomeScreenViewModel homeScreenViewModel();

    AgreementsViewModel agreementsViewModel();

    EnterpriseListViewModel enterpriseListViewModel();
}
