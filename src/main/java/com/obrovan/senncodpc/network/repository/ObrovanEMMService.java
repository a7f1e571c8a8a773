/*
 * Retrofit interface to the EMM server. It covers streamed downloads, device enrollment,
 * active-policy lookup, device updates, per-lock state reports and an enterprise listing. Each
 * method returns an unexecuted Call that the caller runs with execute or enqueue. Paths without a
 * leading slash resolve against the base URL's path, and those with one resolve from the host
 * root.
 */
package com.obrovan.senncodpc.network.repository;

import com.obrovan.senncodpc.brictech.dto.AndroidBubbleMakerLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidGeoFenceLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidKioskLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidLAcpLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidPowerLossLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidRemoteLockDto;
import com.obrovan.senncodpc.brictech.dto.AndroidWelcomeLockDto;
import com.obrovan.senncodpc.network.model.devices.DeviceDto;
import com.obrovan.senncodpc.network.model.enrollment.EnrollmentDto;
import com.obrovan.senncodpc.network.model.enterprises.EnterpriseDto;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface ObrovanEMMService {
    @GET("android/dpc/download")
    @Streaming
    Call<ResponseBody> downloadDpc();

    /**
     * Uses the same relative path as getActivePolicy; this call POSTs the device description, and
     * that one GETs the current state.
     */
    @POST("android/enterprises/{enterpriseId}/devices/{deviceId}")
    Call<EnrollmentDto> enrollDevice(@Path("enterpriseId") String enterpriseId,
                                     @Path("deviceId") String deviceId,
                                     @Body DeviceDto deviceDto);

    @GET("android/enterprises/{enterpriseId}/devices/{deviceId}")
    Call<EnrollmentDto> getActivePolicy(@Path("enterpriseId") String enterpriseId,
                                        @Path("deviceId") String deviceId);

    /**
     * The leading slash makes Retrofit drop any path in the base URL. This endpoint and the lock
     * endpoints below therefore resolve to /api/v1/java17/... on the same host, whatever path the
     * base URL has.
     */
    @PUT("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}")
    Call<EnrollmentDto> updateDevice(@Path("enterpriseId") String enterprise,
                                     @Path("deviceId") String deviceId,
                                     @Body DeviceDto deviceDto);

    /**
     * The lock-update calls return Call<Object>, so the response body is decoded into a generic
     * object by the configured converter rather than into a typed DTO.
     */
    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/remotelock/update")
    Call<Object> remoteLockUpdate(@Path("enterpriseId") String enterprise,
                                     @Path("deviceId") String deviceId,
                                     @Body AndroidRemoteLockDto remoteLockDto);

    /**
     * Same path pattern as the other lock updates, with only the lock segment differing; the body
     * type selects which lock's state is sent.
     */
    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/kiosklock/update")
    Call<Object> kioskLockUpdate(@Path("enterpriseId") String enterprise,
                                     @Path("deviceId") String deviceId,
                                     @Body AndroidKioskLockDto kioskLockDto);

    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/acplock/update")
    Call<Object> acpLockUpdate(@Path("enterpriseId") String enterprise,
                                     @Path("deviceId") String deviceId,
                                     @Body AndroidLAcpLockDto acpLockDto);

    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/geofencelock/update")
    Call<Object> geoFenceLockUpdate(@Path("enterpriseId") String enterprise,
                                     @Path("deviceId") String deviceId,
                                     @Body AndroidGeoFenceLockDto geoFenceLockDto);

    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/bubblemakerlock/update")
    Call<Object> bubbleMakerLockUpdate(@Path("enterpriseId") String enterprise,
                                    @Path("deviceId") String deviceId,
                                    @Body AndroidBubbleMakerLockDto bubbleMakerLockDto);

    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/welcomelock/update")
    Call<Object> welcomeLockUpdate(@Path("enterpriseId") String enterprise,
                                    @Path("deviceId") String deviceId,
                                    @Body AndroidWelcomeLockDto welcomeLockDto);

    /**
     * Last of the lock-update endpoints, sharing the root-relative prefix and the Call<Object>
     * result.
     */
    @POST("/api/v1/java17/android/enterprises/{enterpriseId}/devices/{deviceId}/powerlosslock/update")
    Call<Object> powerLossLockUpdate(@Path("enterpriseId") String enterprise,
                                    @Path("deviceId") String deviceId,
                                    @Body AndroidPowerLossLockDto powerLossLockDto);

    /**
     * Relative path, so it resolves under the base URL's path, unlike the root-relative device
     * calls.
     */
    @GET("android/enterprises")
    Call<List<EnterpriseDto>> listEnterprises();

    /**
     * The ids are typed long here but String elsewhere; Retrofit writes path values with their
     * string form, so 42L becomes "42" in the URL.
     */
    @GET("android/enterprises/{enterpriseId}/applications/{appId}/download")
    @Streaming
    Call<ResponseBody> downloadPrivateApplication(@Path("enterpriseId") long enterpriseId,
                                                  @Path("appId") long appId);
}
