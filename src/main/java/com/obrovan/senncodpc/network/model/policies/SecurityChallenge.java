/*
 * Maps a password-quality name held as a string onto the matching DevicePolicyManager quality
 * constant. Lombok supplies the getter, setter, equals, hashCode, toString and an all-arguments
 * constructor for the single field.
 */
package com.obrovan.senncodpc.network.model.policies;

import android.app.admin.DevicePolicyManager;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SecurityChallenge {
    public static final String PASSWORD_QUALITY_COMPLEX = "COMPLEX";
    public static final String PASSWORD_QUALITY_UNSPECIFIED = "UNSPECIFIED";
    public static final String PASSWORD_QUALITY_NUMERIC = "NUMERIC";
    public static final String PASSWORD_QUALITY_SOMETHING = "SOMETHING";
    public static final String PASSWORD_QUALITY_NUMERIC_COMPLEX = "NUMERIC_COMPLEX";
    public static final String PASSWORD_QUALITY_ALPHABETIC = "ALPHABETIC";
    public static final String PASSWORD_QUALITY_ALPHANUMERIC = "ALPHANUMERIC";

    /**
     * Expected to hold one of the PASSWORD_QUALITY_* names above; matching is case-sensitive, so
     * "numeric" does not match NUMERIC.
     */
    private String passwordQuality;

    /**
     * A string switch calls hashCode on its argument, so a null passwordQuality throws
     * NullPointerException here rather than falling through.
     */
    public int getAndroidPasswordQuality() {
        switch (passwordQuality) {
            case PASSWORD_QUALITY_SOMETHING: return DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
            case PASSWORD_QUALITY_COMPLEX: return DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
            case PASSWORD_QUALITY_ALPHABETIC: return DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
            case PASSWORD_QUALITY_ALPHANUMERIC: return DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
            case PASSWORD_QUALITY_NUMERIC: return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
            case PASSWORD_QUALITY_NUMERIC_COMPLEX: return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX;
        }
        // Reached for "UNSPECIFIED" and for every unrecognised name, such as "PIN".
        return DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;
    }
}
