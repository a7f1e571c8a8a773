/*
 * Wraps a policy string and maps it to a DevicePolicyManager permission grant state.
 */
package com.obrovan.senncodpc.network.model.policies;

import android.app.admin.DevicePolicyManager;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PermissionPolicy {
    public final static String ALLOW = "ALLOW";
    public final static String DENY = "DENY";
    public final static String PROMPT = "PROMPT";
    public final static String UNDEFINED = "UNDEFINED";

    private String policy;

    public int getAndroidPermissionPolicy(){

        // ALLOW maps to granted and DENY to denied, while PROMPT, UNDEFINED and any other string
        // fall to the default state. A null policy throws NullPointerException, as a switch on a
        // null String does.
        switch (policy){
            case ALLOW: return DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
            case DENY: return DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED;
            default: return DevicePolicyManager.PERMISSION_GRANT_STATE_DEFAULT;
        }
    }
}
