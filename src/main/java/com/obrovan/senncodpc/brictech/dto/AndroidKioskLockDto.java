/*
 * Holds the settings for an Android kiosk lock as one mutable value object: an unlock PIN, lock
 * state flags, alert and contact texts, image and information links, and the values used to start
 * a kiosk app. Lombok supplies a builder, a package-private all-args constructor, toString, and
 * equals/hashCode over all twenty fields. The hand-written accessors below take the place of the
 * getters and setters Lombok would otherwise generate.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The only constructor is package-private and there is no no-arg constructor, so code outside this
 * package can create instances only through builder(). Fields left unset on the builder stay null
 * for strings and false for booleans.
 */
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@ToString
@Getter
@Setter
@EqualsAndHashCode
public class AndroidKioskLockDto {
    private String  unLockPin;
    /**
     * The lock flags here and lockConfigured and requiresPassword below are independent booleans,
     * and nothing in this class enforces any relation between them.
     */
    private boolean lockEnabled;
    private boolean lockActive;
    private boolean lockTriggered;
    private boolean soundEnabled;
    private String  alertText;
    private String contactCompanyText;
    private String contactAddressText;
    private String contactEmailText;
    private String contactPhoneText;
    private String  imageURL;
    private String  informationURL;
    private String  kioskPackageName;
    /**
     * The kiosk startup values, including flags and extras, are kept as plain strings that this
     * class neither parses nor validates.
     */
    private String  kioskStartupType;
    private String  kioskFlags;
    private String  kioskExtras;
    private String  kioskClassName;
    private String  kioskAction;
    private boolean lockConfigured;
    private boolean requiresPassword;

    /**
     * Lombok skips any accessor whose name already exists, so these explicit methods are the ones
     * used. By default Lombok's toString and equals read fields through these getters, so a change
     * to a getter's body also changes those results.
     */
    public String getUnLockPin() {
        return unLockPin;
    }

    /**
     * Accepts null or any string without checks, as every setter here does for its field.
     */
    public void setUnLockPin(String unLockPin) {
        this.unLockPin = unLockPin;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }

    public boolean isLockActive() {
        return lockActive;
    }

    public void setLockActive(boolean lockActive) {
        this.lockActive = lockActive;
    }

    public boolean isLockTriggered() {
        return lockTriggered;
    }

    public void setLockTriggered(boolean lockTriggered) {
        this.lockTriggered = lockTriggered;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getContactCompanyText() {
        return contactCompanyText;
    }

    public void setContactCompanyText(String contactCompanyText) {
        this.contactCompanyText = contactCompanyText;
    }

    public String getContactAddressText() {
        return contactAddressText;
    }

    public void setContactAddressText(String contactAddressText) {
        this.contactAddressText = contactAddressText;
    }

    public String getContactEmailText() {
        return contactEmailText;
    }

    public void setContactEmailText(String contactEmailText) {
        this.contactEmailText = contactEmailText;
    }

    public String getContactPhoneText() {
        return contactPhoneText;
    }

    public void setContactPhoneText(String contactPhoneText) {
        this.contactPhoneText = contactPhoneText;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getInformationURL() {
        return informationURL;
    }

    public void setInformationURL(String informationURL) {
        this.informationURL = informationURL;
    }

    public String getKioskPackageName() {
        return kioskPackageName;
    }

    public void setKioskPackageName(String kioskPackageName) {
        this.kioskPackageName = kioskPackageName;
    }

    public String getKioskStartupType() {
        return kioskStartupType;
    }

    public void setKioskStartupType(String kioskStartupType) {
        this.kioskStartupType = kioskStartupType;
    }

    public String getKioskFlags() {
        return kioskFlags;
    }

    public void setKioskFlags(String kioskFlags) {
        this.kioskFlags = kioskFlags;
    }

    public String getKioskExtras() {
        return kioskExtras;
    }

    public void setKioskExtras(String kioskExtras) {
        this.kioskExtras = kioskExtras;
    }

    public String getKioskClassName() {
        return kioskClassName;
    }

    public void setKioskClassName(String kioskClassName) {
        this.kioskClassName = kioskClassName;
    }

    public String getKioskAction() {
        return kioskAction;
    }

    public void setKioskAction(String kioskAction) {
        this.kioskAction = kioskAction;
    }

    public boolean isLockConfigured() {
        return lockConfigured;
    }

    public void setLockConfigured(boolean lockConfigured) {
        this.lockConfigured = lockConfigured;
    }

    public boolean isRequiresPassword() {
        return requiresPassword;
    }

    public void setRequiresPassword(boolean requiresPassword) {
        this.requiresPassword = requiresPassword;
    }
}
