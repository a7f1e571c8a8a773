/*
 * Holds an Android device's remote-lock settings as a value object whose accessors, equality and
 * builder come from Lombok.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class AndroidRemoteLockDto {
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
	private int alarmTimeout;
	private boolean lockConfigured;
	private boolean requiresPassword;
}
