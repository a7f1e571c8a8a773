/*
 * Holds the settings and current state of an Android power-loss lock as a mutable Lombok value
 * object with generated accessors, equality, toString and a builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The all-args constructor is package-private, so code outside this package builds instances
 * through the builder, where unset fields stay null, false or zero.
 */
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class AndroidPowerLossLockDto {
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
    private int lockDelay;
    private int alarmTimeout;
    private boolean lockConfigured;
    private boolean requiresPassword;
}
