package com.brinovia.bean;

/**
 * Stand-in for the beacon SDK's stored beacon record, which BeaconDataManager reads and writes as
 * JSON lines; the app reads none of its fields.
 */
public class BeaconData {
}
