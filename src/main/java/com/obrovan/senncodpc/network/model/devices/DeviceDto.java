/*
 * Device record with hardware identity, Firebase token, timestamps, Google account type and two
 * policy references. Lombok supplies a builder, accessors, equality and toString. The
 * package-private all-args constructor means code outside the package can only construct it
 * through the builder.
 */
package com.obrovan.senncodpc.network.model.devices;

import com.obrovan.senncodpc.network.model.policies.PolicyDto;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Setter
@EqualsAndHashCode
@Builder
@ToString
@Getter
public class DeviceDto {

  /**
   * Expected values for googleAccountType, though that field is a plain String and nothing here
   * checks it.
   */
  public static final String ACCOUNT_TYPE_USER_ACCOUNT = "userAccount";
  public static final String ACCOUNT_TYPE_DEVICE_ACCOUNT = "deviceAccount";

  private String deviceId;
  private String manufacturer;
  private String model;
  private PolicyDto policy;
  private PolicyDto activePolicy; // possibility of two policies for device
  private String firebaseToken;
  private String updatedOn;
  private String createdOn;
  private String androidId;
  private String googleAccountType;
}
