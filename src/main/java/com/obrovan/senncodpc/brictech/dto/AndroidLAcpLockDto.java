/*
 * Holds lock settings and contact texts as a Lombok data object with generated accessors, equality
 * and string form; code outside this package creates instances through the builder, because the
 * all-args constructor is package-private.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Data
public class AndroidLAcpLockDto
{
    private String  unLockPin;
    private boolean lockEnabled;
    private boolean lockActive;
    private boolean lockTriggered;
    private boolean soundEnabled;
    private String  alertText;
    private String  contactCompanyText;
    private String  contactAddressText;
    private String  contactEmailText;
    private String  contactPhoneText;
    private String  imageURL;
    private String  informationURL;
    /**
     * Stays zero when the builder does not set it, just as unset booleans stay false and unset
     * strings stay null.
     */
    private int     alarmTimeout;
    private boolean lockConfigured;
    private boolean requiresPassword;

}
