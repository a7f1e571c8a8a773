/*
 * Describes an app in a policy by its product id and its per-permission grant rules. It also
 * derives the bare package name from that id.
 */
package com.obrovan.senncodpc.network.model.policies;

import java.util.List;

import lombok.Data;

@Data
public class Application {

    /**
     *  “com.wetter.app”
     */
    private String productId;

    /**
     * “permissions”: [
     *          {
     *           "permission": "android.permission.ACCESS_FINE_LOCATION",
     *           "permissionPolicy": "PROMPT"
     *         },
     *         {
     *           "permission": "android.permission.ACCESS_COARSE_LOCATION",
     *           "permissionPolicy": "PROMPT"
     *         },
     *         {
     *           "permission": "android.permission.CALL_PHONE",
     *           "permissionPolicy": "DENY"
     *         }
     *       ]
     */
    private List<PermissionGrant> permissionGrants;

    /**
     * Returns the id unchanged when it has no colon. With two parts it returns the part after the
     * colon, so "app:com.wetter.app" gives "com.wetter.app". It returns null for a null id or for
     * three or more parts. Split drops trailing empty parts, so "a:" yields "a".
     */
    public String getPackage(){
        String productId = this.productId;
        if(productId!=null){
            String[] split = productId.split(":");
            if(split!=null && split.length>0){
                if(split.length == 1){
                    return split[0];
                }else if(split.length == 2){
                    return split[1];
                }
            }
        }
        return null;
    }
}
