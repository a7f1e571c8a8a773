/*
 * Sets the SignInRepository field of an existing AuthInterceptor2, from a held provider or from a
 * repository passed in directly. Direct assignment works because the field is package-private and
 * this class is in the same package.
 */
package com.obrovan.senncodpc.network.repository;

import com.obrovan.senncodpc.login.repository.SignInRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthInterceptor2_MembersInjector implements MembersInjector<AuthInterceptor2> {
    private final Provider<SignInRepository> mSignInRepositoryProvider;

    public AuthInterceptor2_MembersInjector(Provider<SignInRepository> mSignInRepositoryProvider) {
        this.mSignInRepositoryProvider = mSignInRepositoryProvider;
    }

    public static MembersInjector<AuthInterceptor2> create(
            Provider<SignInRepository> mSignInRepositoryProvider) {
        return new AuthInterceptor2_MembersInjector(mSignInRepositoryProvider);
    }

    @Override
    public void injectMembers(AuthInterceptor2 instance) {
        // Asks the provider for a repository on every call.
        injectMSignInRepository(instance, mSignInRepositoryProvider.get());
    }

    public static void injectMSignInRepository(AuthInterceptor2 instance,
                                               SignInRepository mSignInRepository) {
        // Overwrites any value set earlier.
        instance.mSignInRepository = mSignInRepository;
    }
}
