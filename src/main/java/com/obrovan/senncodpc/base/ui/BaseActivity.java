/*
 * Activity base that hands an injected Dagger dispatching injector to fragments, so support
 * fragments hosted here can be injected through HasSupportFragmentInjector.
 */
package com.obrovan.senncodpc.base.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class BaseActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    /**
     * Assigned directly by BaseActivity_MembersInjector in this package; supportFragmentInjector
     * returns null until that runs.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> mFragmentDispatchingAndroidInjector;

    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return mFragmentDispatchingAndroidInjector;
    }
}
