/*
 * Retrofit interface whose three calls all POST form-encoded fields to the same oauth/token path,
 * relative to the OAuth base URL set in AppModule. Each returns an unexecuted Call that the caller
 * must run with execute or enqueue.
 */
package com.obrovan.senncodpc.login.services;

import com.obrovan.senncodpc.login.model.ObrovanOAuthModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * OAuth2 token endpoint: the password grant (with or without the device id) and the refresh grant.
 */
public interface ObrovanOAuthService {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<ObrovanOAuthModel> token(@Field("grant_type") String grantType, @Field("username") String username,
                                  @Field("password") String password, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<ObrovanOAuthModel> token(@Field("grant_type") String grantType, @Field("username") String username,
                                  @Field("password") String password);

    @FormUrlEncoded
    @POST("oauth/token")
    Call<ObrovanOAuthModel> refresh(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
}
