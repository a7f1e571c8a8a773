/*
 * Abstract result callback whose Error has one value.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;

/**
 * Stand-in: the outcome of AndroidForWorkAccountSupport.addAndroidForWorkAccount.
 */
public abstract class WorkAccountAddedCallback {

    public enum Error {
        AUTHENTICATION_FAILED
    }

    public abstract void onAccountReady(Account account, String deviceHint);

    public abstract void onFailure(Error error);
}
