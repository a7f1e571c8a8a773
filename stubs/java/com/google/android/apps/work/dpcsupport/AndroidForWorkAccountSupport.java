package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for Google's work-account support library, a sign-in service that is not rebuilt here.
 * It reports the working environment as ready and hands back a work account named after the
 * enrolment token, so that the app's enrolment runs on.
 */
public class AndroidForWorkAccountSupport {

    static final String ACCOUNT_TYPE = "com.google";

    public AndroidForWorkAccountSupport(Context context, ComponentName adminComponent) {
    }

    public void ensureWorkingEnvironment(WorkingEnvironmentCallback callback) {
        callback.onSuccess();
    }

    public void addAndroidForWorkAccount(String token, WorkAccountAddedCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(WorkAccountAddedCallback.Error.AUTHENTICATION_FAILED);
            return;
        }
        callback.onAccountReady(new Account("work-" + Integer.toHexString(token.hashCode()), ACCOUNT_TYPE), null);
    }

    public void removeAllAndroidForWorkAccounts(WorkAccountsRemovedCallback callback) {
        callback.onSuccess();
    }
}
