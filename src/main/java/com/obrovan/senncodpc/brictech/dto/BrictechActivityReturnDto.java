/*
 * Groups account, store and device ids, store position and geofence size, status fields, a
 * security token and a Wi-Fi settings list; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.obrovan.senncodpc.brictech.dto;

import java.util.List;

import lombok.Data;

@Data
public class BrictechActivityReturnDto {
    private String AccountID;
    private String StoreID;
    private String DemoStoreActivationId;
    private String DemoStoreActivationURL;
    private double StoreLatitude;
    private double StoreLongitude;
    private double StoreGeoFenceSize;
    private String DeviceGuid;
    private int StatusCode;
    private String SecurityToken;
    private String Status;
    private String AwsLoggingEnabled;
    private List<ObrovanWifiSettings> WifiSettings;

}
