/*
 * Dagger members injector for BaseActivity that fills the activity's fragment injector field from
 * a provider. injectMembers fetches a value from the provider on each call and passes it to the
 * static setter. That setter can also be called directly with an existing injector.
 */
package com.obrovan.senncodpc.base.ui;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> mFragmentDispatchingAndroidInjectorProvider;

    public BaseActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> mFragmentDispatchingAndroidInjectorProvider) {
        this.mFragmentDispatchingAndroidInjectorProvider = mFragmentDispatchingAndroidInjectorProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // Provider.get() runs at injection time rather than at construction, so the provider is
        // consulted once per injected activity.
        injectMFragmentDispatchingAndroidInjector(instance, mFragmentDispatchingAndroidInjectorProvider.get());
    }

    public static MembersInjector<BaseActivity> create(Provider<DispatchingAndroidInjector<Fragment>> mFragmentDispatchingAndroidInjectorProvider) {
        return new BaseActivity_MembersInjector(mFragmentDispatchingAndroidInjectorProvider);
    }

    public static void injectMFragmentDispatchingAndroidInjector(BaseActivity instance, DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector) {
        // A plain field write, possible because the field is package-private and this class shares
        // its package.
        instance.mFragmentDispatchingAndroidInjector = mFragmentDispatchingAndroidInjector;
    }
}
