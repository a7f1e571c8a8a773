/*
 * Lombok data holder that pairs an authentication token with a device description.
 */
package com.obrovan.senncodpc.network.model.enrollment;

import com.obrovan.senncodpc.network.model.devices.DeviceDto;

import lombok.Data;

@Data
public class EnrollmentDto {
    private String authenticationToken;
    private DeviceDto device;
}
