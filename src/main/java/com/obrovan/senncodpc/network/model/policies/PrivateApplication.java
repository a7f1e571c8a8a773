/*
 * Describes an app by a numeric and a string id, a version number, admin and force-install flags,
 * a permission policy string and its install actions.
 */
package com.obrovan.senncodpc.network.model.policies;

import java.util.List;

import lombok.Data;

@Data
public class PrivateApplication {

    private long privateAppId;

    private String privateApplicationId;
    private boolean deviceAdmin;
    private boolean forceInstall;
    private String permissionPolicy;

    private int privateApplicationVersion;

    private List<InstallAction> privateApplicationInstallActions;
}
