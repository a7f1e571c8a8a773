/*
 * Timber debug tree that prefixes each tag it derives from the calling class with a fixed custom
 * tag, so custom tag App and class tag Main give App:Main.
 */
package com.obrovan.senncodpc.base.logging;

import timber.log.Timber;

public class CustomTagTree extends Timber.DebugTree {

    private String mCustomTag;

    public CustomTagTree(String customTag) {
        mCustomTag = customTag;
    }

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        String tag = super.createStackElementTag(element);
        return String.format("%s:%s", mCustomTag, tag);  // Adding the custom tag dynamically
    }
}
