/*
 * Retrofit interface whose single call sends an activity record as the body of a PUT to the
 * relative path "devices".
 */
package com.obrovan.senncodpc.network.repository;

import com.obrovan.senncodpc.brictech.dto.BrictechActivityDto;
import com.obrovan.senncodpc.brictech.dto.BrictechActivityReturnDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface BrictechAPIService {
    @PUT("devices")
    Call<BrictechActivityReturnDto> registerActivity(@Body BrictechActivityDto brictechActivityDto);
}
