/*
 * Dagger factory for AuthInterceptor2. It builds the instance with the no-argument constructor,
 * then sets its SignInRepository field through the members injector, taking a repository from the
 * provider on each build.
 */
package com.obrovan.senncodpc.network.repository;

import com.obrovan.senncodpc.login.repository.SignInRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor2_Factory implements Factory<AuthInterceptor2> {
    private final Provider<SignInRepository> mSignInRepositoryProvider;

    public AuthInterceptor2_Factory(Provider<SignInRepository> mSignInRepositoryProvider) {
        this.mSignInRepositoryProvider = mSignInRepositoryProvider;
    }

    @Override
    public AuthInterceptor2 get() {
        // Every call builds a new instance.
        return provideInstance(mSignInRepositoryProvider);
    }

    public static AuthInterceptor2 provideInstance(
            Provider<SignInRepository> mSignInRepositoryProvider) {
        AuthInterceptor2 instance = new AuthInterceptor2();
        AuthInterceptor2_MembersInjector.injectMSignInRepository(instance, mSignInRepositoryProvider.get());
        return instance;
    }

    public static AuthInterceptor2_Factory create(
            Provider<SignInRepository> mSignInRepositoryProvider) {
        return new AuthInterceptor2_Factory(mSignInRepositoryProvider);
    }

    /**
     * The returned instance has a null repository field. It must be injected before intercept
     * runs, because intercept dereferences that field.
     */
    public static AuthInterceptor2 newAuthInterceptor2() {
        return new AuthInterceptor2();
    }
}
