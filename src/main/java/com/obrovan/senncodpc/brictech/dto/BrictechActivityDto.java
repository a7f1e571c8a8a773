/*
 * Lombok-built data holder for one activity report. Getters, setters, equals, hashCode and
 * toString come from @Data. Because the all-arguments constructor is package-private, callers
 * outside the package create it through the builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Body of the Brictech activity PUT; the field names are the JSON keys.
 */
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class BrictechActivityDto {
    /**
     * Lombok capitalises the first letter for accessors, so AccountID gets getAccountID and
     * setAccountID, and IMEI gets getIMEI.
     */
    private String AccountID;
    private float Accuracy;
    private String AcpMobileRxBytes;
    private String AcpMobileTxBytes;
    private String AcpTotalRxBytes;
    private String AcpTotalTxBytes;
    private String AcpCurrentTransmissionBytes;
    private String AcpSessionTransmissionBytes;
    private String AcpSessionTransmissionBytesLastCheckin;
    private String AcpMinimumAcpTransmissionBytesForMessage;
    private String BrictechAgentType;
    private String BrictechAgentVersion;
    private String DeviceID;
    private String DeviceGuid;
    private String AndroidId;
    private String EnterpriseNumber;
    private boolean EmmCheckinHours;
    private boolean AwsCheckinHours;
    private int EmmCheckinFrequency;
    private int AwsCheckinFrequency;
    private String IMEI;
    private String IMEI2;
    /**
     * Latitude and Longitude are boxed Double, so they stay null when no position is set.
     * Primitive fields such as Accuracy and GeoSpeed fall back to 0.
     */
    private Double Latitude;
    private Double Longitude;
    private double GeoTimeStamp;
    private float GeoSpeed;
    /**
     * List fields stay null unless the builder or a setter provides them.
     */
    private List<BrictechActivityLockStatusDto> LockStatus;
    private String Manufacturer;
    private String Model;
    private String PhoneNumber;
    /**
     * A primitive boolean, so its getter is isPower.
     */
    private boolean Power;
    private float PowerLevel;
    private String SerialNumber;
    private String StoreID;
    private String Status;
    private String SrmRegistered;
    private String OperatingSystem;
    private String SSID;
    private String WifiMacId;
    private String WifiIPAddress;
    private boolean WifiVisible;
    private boolean MpcInstalled;
    private boolean MpcActivated;
    private Double MpcLastCheckIn;
    private String MpcStatus;
    private boolean EmmUnauthenticated;
    private String StatusMessage;
    private List<BrictechBubbleMakerHistoryDto> BubbleMakerHistory;
    private List<BrictechActivityPowerChangeDto> PowerEvents;
    private String BubbleMakerState;
    private String BubbleMakerStateChange;
    private double Sent;
    private double Timestamp;
    private List<ObrovanBeaconDto> B3Beacons;
}
