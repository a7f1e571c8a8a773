/*
 * Data for one action tied to an app: an action string, a startup type matching one of the two
 * constants, target package and class, int flags and an extras map.
 */
package com.obrovan.senncodpc.network.model.policies;

import java.util.Map;

import lombok.Data;

@Data
public class InstallAction {

    public static final String STARTUP_TYPE_ACTIVITY ="activity";
    public static final String STARTUP_TYPE_SERVICE = "service";

    private String action;
    private String startupType;
    private String packageName;
    private String className;
    private int flags;
    private Map<String,Object> extras;
}
