/*
 * Token response of the OAuth service; Lombok generates its builder, getters, setters, equality
 * and toString.
 */
package com.obrovan.senncodpc.login.model;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class ObrovanOAuthModel {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private int expires_in;
    private String scope;

}
