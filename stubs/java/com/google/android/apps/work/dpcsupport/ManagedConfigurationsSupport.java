package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.content.Context;

/**
 * Stand-in: on a device the library lets Google Play deliver managed configurations; here there is
 * no Play to tell, so enabling them changes nothing.
 */
public class ManagedConfigurationsSupport {

    public ManagedConfigurationsSupport(Context context, ComponentName adminComponent) {
    }

    public void enableManagedConfigurations() {
    }
}
