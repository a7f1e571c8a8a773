/*
 * Dagger module that builds the app's shared objects: the view-model factory, the application
 * Context, the device-admin ComponentName and the account-support helper built from it, the Room
 * database, a cached thread pool and three Retrofit services. Each service gets its own
 * OkHttpClient from the private retrofit helper. The clients differ only in base URL and the
 * single interceptor added: none for OAuth, AuthInterceptor2 for the EMM API and the API-key
 * interceptor for Brictech. Every provider except the DevicePolicyManager one is @Singleton, so
 * each is built once per component.
 */
package com.obrovan.senncodpc.di;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.google.android.apps.work.dpcsupport.AndroidForWorkAccountSupport;
import com.obrovan.senncodpc.ObrovanEMMApp;
import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.base.viewmodel.ViewModelFactory;
import com.obrovan.senncodpc.database.AppDb;
import com.obrovan.senncodpc.login.services.ObrovanOAuthService;
import com.obrovan.senncodpc.network.repository.AuthInterceptor2;
import com.obrovan.senncodpc.network.repository.BrictechAPIService;
import com.obrovan.senncodpc.network.repository.BrictechApiKeyInterceptor;
import com.obrovan.senncodpc.network.repository.ObrovanEMMService;
import com.obrovan.senncodpc.provisioning.services.DPCAdminReceiver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide bindings. The three servers' base URLs are string resources (R.string.*_base_url).
 */
@Module(subcomponents = ViewModelSubComponent.class)
public class AppModule {

    @Singleton
    @Provides
    ViewModelProvider.Factory provideViewModelFactory(ViewModelSubComponent.Builder viewModelSubComponent) {
        // The subcomponent is built once, and the single factory creates view models through it.
        return new ViewModelFactory(viewModelSubComponent.build());
    }

    @Singleton
    @Provides
    Context provideContext(Application application) {
        return application;
    }

    @Singleton
    @Provides
    ComponentName provideAdminComponent(Application application) {
        // Names DPCAdminReceiver as the device admin; this same singleton is injected into the
        // account-support provider below.
        return new ComponentName(application, DPCAdminReceiver.class);
    }

    @Singleton
    @Provides
    AndroidForWorkAccountSupport provideAfWAccountSupport(Context context, ComponentName adminComponent) {
        return new AndroidForWorkAccountSupport(context, adminComponent);
    }

    @Singleton
    @Provides
    AppDb appDb(Context context) {
        // Built with Room's defaults, which reject queries on the main thread.
        return Room.databaseBuilder(context, AppDb.class, AppDb.NAME).build();
    }

    @Singleton
    @Provides
    ObrovanOAuthService provideObrovanOAuthService() {
        // No interceptor is added: requests to the token endpoint carry their credentials only as
        // form fields.
        return retrofit(R.string.oauth_base_url, null).create(ObrovanOAuthService.class);
    }

    @Singleton
    @Provides
    Executor provideExecutor() {
        // A cached pool creates threads on demand and reuses idle ones, with no upper bound on
        // their number.
        return Executors.newCachedThreadPool();
    }

    @Singleton
    @Provides
    ObrovanEMMService provideObrovanEMMService(AuthInterceptor2 authInterceptor) {
        return retrofit(R.string.emm_base_url, authInterceptor).create(ObrovanEMMService.class);
    }

    @Provides
    DevicePolicyManager devicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @Singleton
    @Provides
    BrictechAPIService provideBrictechAPIService(BrictechApiKeyInterceptor apiKeyInterceptor) {
        return retrofit(R.string.brictech_base_url, apiKeyInterceptor).create(BrictechAPIService.class);
    }

    /**
     * baseUrl is a string resource id read through ObrovanEMMApp.getInstance(), so the application
     * instance must exist before any service is provided. Retrofit rejects a base URL that does
     * not end in '/'.
     */
    private static Retrofit retrofit(int baseUrl, Interceptor interceptor) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // With a null interceptor the client keeps OkHttp's default chain.
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return new Retrofit.Builder()
                .baseUrl(ObrovanEMMApp.getInstance().getString(baseUrl))
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
