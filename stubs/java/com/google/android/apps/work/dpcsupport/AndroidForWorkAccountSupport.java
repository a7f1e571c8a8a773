package com.google.android.apps.work.dpcsupport;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Like the library, answers later on the main thread. */
    public void ensureWorkingEnvironment(final WorkingEnvironmentCallback callback) {
        mMainHandler.post(callback::onSuccess);
    }

    public void addAndroidForWorkAccount(final String token, final WorkAccountAddedCallback callback) {
        mMainHandler.post(() -> {
            if (TextUtils.isEmpty(token)) {
                callback.onFailure(WorkAccountAddedCallback.Error.AUTHENTICATION_FAILED);
            } else {
                callback.onAccountReady(new Account("work-" + Integer.toHexString(token.hashCode()), ACCOUNT_TYPE), null);
            }
        });
    }

    public void removeAllAndroidForWorkAccounts(final WorkAccountsRemovedCallback callback) {
        mMainHandler.post(callback::onSuccess);
    }
}
