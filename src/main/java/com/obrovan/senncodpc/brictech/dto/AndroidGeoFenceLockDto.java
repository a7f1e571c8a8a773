/*
 * Holds a device's geofence lock settings as a plain data object; Lombok generates its builder,
 * getters, setters, equals, hashCode and toString.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The all-args constructor is package-private, so code outside this package creates instances
 * through the builder.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class AndroidGeoFenceLockDto {

    private String unLockPin;
    private boolean lockEnabled;
    private boolean lockActive;
    private boolean lockTriggered;
    private boolean soundEnabled;
    private String alertText;
    private String contactCompanyText;
    private String contactAddressText;
    private String contactEmailText;
    private String contactPhoneText;
    private String imageURL;
    private String informationURL;
    /**
     * Primitive fields not set on the builder keep Java defaults, so coordinates start at 0.0 and
     * flags at false.
     */
    private double latitude;
    private double longitude;

    private boolean monitorOnDevice;
    private boolean sendGeoAlerts;
    private boolean triggerLockFromAwsGeo;
    private boolean lockOnDeviceGeo;
    /**
     * These sizes and timings are zero unless the builder sets them.
     */
    private int geoFenceRadius;
    private int loiteringDelay;
    private int notificationResponsiveness;

    private boolean lockConfigured;
    private boolean requiresPassword;
}
