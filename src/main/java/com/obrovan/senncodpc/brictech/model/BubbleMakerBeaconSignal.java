package com.obrovan.senncodpc.brictech.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * The Bubble Maker Beacon Signal is used for watching for a signal of interest - along with any data that happens to be in
 * that signal.
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class BubbleMakerBeaconSignal {

    private String  deviceId;
    private String  deviceName;
    private int      rssi;
    private int      txPower;
    private Long    signalTimestampNanos;
    private Long    deviceTimestamp;        // current time in millis
    private Long    deviceTimestampNanos;

}
