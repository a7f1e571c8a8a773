/*
 * Abstract result callback; Error has one value.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * Stand-in: the outcome of AndroidForWorkAccountSupport.ensureWorkingEnvironment.
 */
public abstract class WorkingEnvironmentCallback {

    public enum Error {
        PLAY_SERVICES_OUTDATED
    }

    public abstract void onSuccess();

    public abstract void onFailure(Error error);
}
