/*
 * Describes one beacon by MAC address, name, rssi and battery; unset int fields default to zero
 * through the Lombok builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;
import lombok.Setter;

@Data
@Setter
@Builder
public class ObrovanBeaconDto
{
    private String macAddress;
    private String beaconName;
    private int rssi;
    private int battery;
}
