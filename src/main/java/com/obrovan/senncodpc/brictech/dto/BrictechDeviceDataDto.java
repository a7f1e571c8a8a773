/*
 * Holds one device's reported identifiers, position, power, network, store location and MPC state,
 * filled through the Lombok builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Data
@Getter
@Setter
@Builder
public class BrictechDeviceDataDto
{
    private float Accuracy;
    private String DeviceID;
    private String IMEI;
    private String IMEI2;
    /**
     * Boxed Double fields stay null when the builder never sets them, while the primitive float
     * and boolean fields fall back to zero and false.
     */
    private Double Latitude;
    private Double Longitude;
    private String Manufacturer;
    private String Model;
    private String PhoneNumber;
    private boolean Power;
    private float PowerLevel;
    private String SerialNumber;
    private String OperatingSystem;
    private String SSID;
    private String StoreID;
    private Double StoreLatitude;
    private Double StoreLongitude;
    private boolean MpcActivated;
    private Double MpcLastCheckIn;
    private String MpcStatus;
    private Double Timestamp;
}
