/*
 * Sign-in outcomes posted by the repository, separating rejected credentials from network trouble.
 */
package com.obrovan.senncodpc.login;

public enum SignInState {
    LOGGED_OUT,
    LOGGED_IN,
    FAILED_PASSWORD,
    FAILED_NETWORK
}
