/*
 * Pairs one permission name with a policy string such as ALLOW, DENY or PROMPT.
 */
package com.obrovan.senncodpc.network.model.policies;

import lombok.Data;

@Data
public class    PermissionGrant {
    private String permission;
    /**
     * “ALLOW”,
     * “DENY”,
     * “PROMPT”,
     * “UNDEFINED”
     */
    private String permissionPolicy;
}
