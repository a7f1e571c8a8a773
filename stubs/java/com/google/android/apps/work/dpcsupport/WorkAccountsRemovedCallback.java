/*
 * Abstract result callback; Error has one value.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * Stand-in: the outcome of AndroidForWorkAccountSupport.removeAllAndroidForWorkAccounts.
 */
public abstract class WorkAccountsRemovedCallback {

    public enum Error {
        REMOVAL_FAILED
    }

    public abstract void onSuccess();

    public abstract void onFailure(Error error);
}
