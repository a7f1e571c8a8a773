/*
 * Hosts the navigation graph and picks the screen to show from two LiveData streams: the stored
 * OAuth row and the stored enrollment row. Each observer records its latest value in a field and
 * calls showDestination. That method asks MainViewModel.destinationFor for a screen id and
 * navigates only when the id differs from the last one chosen. Injection and the fragment
 * callbacks must be set up before super.onCreate, so that fragments restored there are already
 * injected.
 */
package com.obrovan.senncodpc;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.obrovan.senncodpc.base.ui.BaseActivity;
import com.obrovan.senncodpc.database.EnrollmentEntity;
import com.obrovan.senncodpc.database.OAuthEntity;
import com.obrovan.senncodpc.di.Injectable;
import com.obrovan.senncodpc.network.repository.AuthInterceptor;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import dagger.android.support.AndroidSupportInjection;

/**
 * Hosts the screens and moves the user through them as sign-in and enrolment progress.
 */
public class MainActivity extends BaseActivity {

    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    @Inject
    AuthInterceptor mAuthInterceptor;

    private OAuthEntity mOAuth;
    private EnrollmentEntity mEnrollment;
    private boolean mEnrollmentLoaded;
    /**
     * Last destination chosen. It starts at the home screen id, so a first computed destination of
     * home causes no navigation.
     */
    private int mDestination = R.id.homeScreenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        // Registered before super.onCreate because fragments restored from saved state attach
        // during that call. The true flag also covers child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof Injectable) {
                    AndroidSupportInjection.inject(f);
                }
            }
        }, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainViewModel viewModel = ViewModelProviders.of(this, mViewModelFactory).get(MainViewModel.class);
        // Present when the activity is started by device provisioning; the extras go to the
        // enrollment repository.
        PersistableBundle adminExtras = getIntent().getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
        if (adminExtras != null) {
            viewModel.setEnrollmentData(adminExtras);
        }
        viewModel.getOAuth().observe(this, new Observer<OAuthEntity>() {
            @Override
            public void onChanged(OAuthEntity oAuth) {
                mOAuth = oAuth;
                if (oAuth != null) {
                    mAuthInterceptor.setToken(oAuth.token_type, oAuth.access_token);
                }
                showDestination();
            }
        });
        viewModel.getEnrollment().observe(this, new Observer<EnrollmentEntity>() {
            @Override
            public void onChanged(EnrollmentEntity enrollment) {
                mEnrollment = enrollment;
                // Set even when the row is null, so a device with no enrollment row is still
                // routed, to sign-in or to the enterprise list.
                mEnrollmentLoaded = true;
                showDestination();
            }
        });
    }

    /**
     * Moves to the screen the state calls for when that changes; screens opened from there (about,
     * agreements) stay until the state moves on.
     */
    private void showDestination() {
        // Waits for the first enrollment value. If that value arrives before the OAuth value,
        // mOAuth is still null and sign-in is chosen until the OAuth observer fires.
        if (!mEnrollmentLoaded) {
            return;
        }
        int destination = MainViewModel.destinationFor(mOAuth, mEnrollment);
        NavController navController = Navigation.findNavController(this, R.id.fragment);
        if (destination == mDestination || navController.getCurrentDestination() == null) {
            return;
        }
        mDestination = destination;
        // Pops the current destination inclusively, so the back stack holds only the new screen.
        // For example, moving from sign-in to enterpriseListFragment leaves nothing to go back to.
        navController.navigate(destination, null, new NavOptions.Builder()
                .setPopUpTo(navController.getCurrentDestination().getId(), true).build());
    }
}
