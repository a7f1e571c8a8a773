/*
 * Serves ViewModelProvider requests by mapping each supported ViewModel class to a Callable that
 * asks the ViewModelSubComponent for an instance. The constructor fills the map once with seven
 * entries. create tries an exact class match first, then takes the first registered class that is
 * a subtype of the requested one, and otherwise throws. Each creation goes back to the
 * subcomponent, so the subcomponent alone decides whether instances are new or shared.
 */
package com.obrovan.senncodpc.base.viewmodel;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obrovan.senncodpc.MainViewModel;
import com.obrovan.senncodpc.about.ui.AgreementsViewModel;
import com.obrovan.senncodpc.di.ViewModelSubComponent;
import com.obrovan.senncodpc.enrollment.viewmodel.EnrollmentCompleteViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.EnterpriseListViewModel;
import com.obrovan.senncodpc.enrollment.viewmodel.UserConsentViewModel;
import com.obrovan.senncodpc.home.viewmodel.HomeScreenViewModel;
import com.obrovan.senncodpc.login.viewmodel.SignInViewModel;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Values are deferred, so no ViewModel is built until create asks for one.
     */
    private final ArrayMap<Class, Callable<? extends ViewModel>> mCreators;

    @Inject
    public ViewModelFactory(final ViewModelSubComponent viewModelSubComponent) {
        // ArrayMap iterates in its own internal order, not in the order of the put calls below,
        // and the fallback loop in create depends on that order.
        mCreators = new ArrayMap<>();
        // Each Callable only captures the subcomponent, which is why the constructor parameter is
        // final, and calls it at create time.
        mCreators.put(
                EnterpriseListViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.enterpriseListViewModel();
                    }
                });
        mCreators.put(
                MainViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.mainViewModel();
                    }
                });

        mCreators.put(
                HomeScreenViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.homeScreenViewModel();
                    }
                });
        mCreators.put(
                SignInViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.signInViewModel();
                    }
                });
        mCreators.put(
                AgreementsViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.agreementsViewModel();
                    }
                });
        mCreators.put(
                UserConsentViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.userConsentViewModel();
                    }
                });
        mCreators.put(
                EnrollmentCompleteViewModel.class,
                new Callable<ViewModel>() {
                    @Override
                    public ViewModel call() throws Exception {
                        return viewModelSubComponent.enrollmentCompleteViewModel();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public  <T extends ViewModel> T create(Class<T> modelClass) {
        // An exact key such as SignInViewModel.class returns its creator here without scanning.
        Callable<? extends ViewModel> creator = mCreators.get(modelClass);
        if (creator == null) {
            // Fallback for a supertype: for create(ViewModel.class), every key is assignable, so
            // the first entry in the map's iteration order wins.
            for (Map.Entry<Class, Callable<? extends ViewModel>> entry : mCreators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }
        // Thrown both for classes that are not registered and for unrelated types.
        if (creator == null) {
            throw new IllegalArgumentException("Unknown model class " + modelClass);
        }
        try {
            // The cast holds for an exact match, and for a fallback match because the key is a
            // subtype of T, as long as each subcomponent method returns its key's type.
            return (T) creator.call();
        } catch (Exception e) {
            // create cannot declare checked exceptions, so any failure from call is rethrown
            // unchecked with the cause kept.
            throw new RuntimeException(e);
        }
    }
}
