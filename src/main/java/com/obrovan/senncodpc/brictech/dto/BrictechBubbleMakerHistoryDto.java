/*
 * Holds one device signal reading, with RSSI, transmit power and timestamps; instances are created
 * through the Lombok builder.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrictechBubbleMakerHistoryDto {

    private String DeviceID;
    private String DeviceName;
    private int RSSI;
    private long SignalTimestampNanos;
    private double DeviceTimestamp;
    private long DeviceTimestampNanos;
    private int TxPower;
}
