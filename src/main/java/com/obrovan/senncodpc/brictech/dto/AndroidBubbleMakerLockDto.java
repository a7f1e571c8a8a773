/*
 * A plain data holder. Lombok's @Data adds getters, setters, equals, hashCode and toString.
 * Because the all-arguments constructor is package-private, code outside the package creates one
 * through @Builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Bubble-maker lock state sent to the EMM server; the field names are the JSON keys.
 */
@Data
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
public class AndroidBubbleMakerLockDto {
    private String unLockPin;
    /**
     * Lombok names getters of primitive boolean fields with is, such as isLockEnabled, and setters
     * with set, such as setLockEnabled.
     */
    private boolean lockEnabled;
    private boolean lockActive;
    private boolean lockTriggered;
    private boolean soundEnabled;
    private boolean warningSoundEnabled;
    private String alertText;
    private String contactCompanyText;
    private String contactAddressText;
    private String contactEmailText;
    private String contactPhoneText;
    private String imageURL;
    private String informationURL;
    private String exitBubbleMakerIdentifier;
    private String storeBubbleMakerIdentifier;
    private String backoomBubbleMakerIdentifier;
    /**
     * When the builder does not set them, the int fields default to 0 and the booleans to false.
     */
    private int storeBmProximityClose;
    private int exitBmProximityClose;
    private int storeBmProximityFar;
    private int storeBmNonActiveThreshold;
    private int outOfStoreDeltaThreshold;
    private int storeBmLongTimeout;
    private int storeBmShortTimeout;
    private int resetLockPauseDelay;
    private int alarmTimeout;
    private int screenOffAlarmDelay;
    private int exitBmRelativeThreshold;
    private int exitBmRelativeThresholdHigh;
    private int exitBmRelativeThresholdLow;
    private int backoomBmRelativeThreshold;
    private int backoomBmProximityClose;
    private int backroomBmProximityFar;
    private boolean lockConfigured;
    private boolean requiresPassword;
}
