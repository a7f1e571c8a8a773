/*
 * Holds the attributes of one beacon device found by a scan as a plain mutable, serializable
 * record. Each field is written by its setter and read back by its getter with no checks or
 * conversion, so any value is kept exactly as given, null strings included. Beacon protocol and
 * encryption names are provided as string constants that callers can compare stored values
 * against.
 */
package com.brinovia.bean;

import java.io.Serializable;

/**
 * @ClassName FeasyBeacon.java
 * @Description
 *  搜索到的Beacon设备通知绑定类。
 *  这个类是对于搜索到的Beacon设备的实体抽象，包括了很多的属性字段，可以查出来这个Beacon设备的一些属性。
 */
public class FeasyBeacon implements Serializable {

    /**
     * The type and encryption names below are plain String constants, so a stored name must be
     * compared with them using equals, because == only matches the same instance.
     */
    public static final int BEACON_COUNT = 10;
    /**
     * 无Beacon协议
     */
    public static final String BEACON_TYPE_NULL = "";
    /**
     * iBeacon协议
     */
    public static final String BEACON_TYPE_I_BEACON = "iBeacon";
    /**
     * EddyStone-TLM协议
     */
    public static final String BEACON_TYPE_EDDYSTONE_TLM = "TLM";
    /**
     * EddyStone-UID协议
     */
    public static final String BEACON_TYPE_EDDYSTONE_UID = "UID";
    /**
     * EddyStone-URL协议
     */
    public static final String BEACON_TYPE_EDDYSTONE_URL = "URL";
    /**
     * EddyStone-EID协议
     */
    public static final String BEACON_TYPE_EDDYSTONE_EID = "EID";
    /**
     * Altbeacon协议
     */
    public static final String BEACON_TYPE_ALTBEACON = "AltBeacon";
    /**
     * 加密方式：Universal
     */
    public static final String ENCRYPT_UNIVERSAL = "Universal";
    /**
     * 加密方式：Beacon
     */
    public static final String ENCRYPT_BEACON = "Beacon";

    /**
     *  设备名称
     */
    private String deviceName;
    /**
     * 设备MAC地址
     */
    private String deviceAddress;
    /**
     * 设备型号
     */
    private String module;
    /**
     * 设备是否可连
     */
    private boolean connectable;
    /**
     * 设备固件版本
     */
    private String version;
    /**
     * 设备加密类型
     */
    private String encryptionWay;
    /**
     * 设备是否支持NFC功能
     */
    private boolean nfc;
    /**
     * 设备是否支持LED功能
     */
    private boolean led;
    /**
     * 设备是否支持Buzzer功能
     */
    private boolean buzzer;
    /**
     * 设备是否支持GSensor功能
     */
    private boolean gSensor;
    /**
     * 设备是否支持按键配置（LED、Buzzer）功能
     */
    private boolean keyConfig;
    /**
     * 设备是否支持长广播功能
     */
    private boolean longRange;
    /**
     * 设备电池值
     */
    private int battery = -1;

    /**************************获取本地数据信息*************************************/

    public String getDeviceName() {
        // The field has no initializer, so this returns null until setDeviceName is called, and
        // the same holds for the other String getters.
        return deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getModule() {
        return module;
    }

    /**
     * Boolean fields default to false, so false here can mean either that the device is not
     * connectable or that the value was never set; this holds for every boolean getter in the
     * class.
     */
    public boolean getConnectable() {
        return connectable;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The field is a free-form String, and its setter does not restrict it to ENCRYPT_UNIVERSAL or
     * ENCRYPT_BEACON.
     */
    public String getEncryptionWay() {
        return encryptionWay;
    }

    public boolean getNfc() {
        return nfc;
    }

    public boolean getLed() {
        return led;
    }

    public boolean getBuzzer() {
        return buzzer;
    }

    public boolean getGSensor() {
        return gSensor;
    }

    public boolean getKeyConfig() {
        return  keyConfig;
    }

    /**
     * Unlike the other boolean getters this one uses the is prefix, so code that finds getters by
     * name must accept both forms.
     */
    public boolean isLongRange() {
        return longRange;
    }

    /**
     * The field starts at -1, so callers can tell an unset value from any non-negative reading.
     */
    public int getBattery() {
        return battery;
    }


    /**************************配置本地数据信息*************************************/

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The address is stored as given, with no format check.
     */
    public void setDeviceAddress(String deviceAddress) { this.deviceAddress = deviceAddress; }

    public void setModule(String module) {
        this.module = module;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEncryptionWay(String encryptionWay) {
        this.encryptionWay = encryptionWay;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    public void setLed(boolean led) {
        this.led = led;
    }

    public void setBuzzer(boolean buzzer) {
        this.buzzer = buzzer;
    }

    public void setGSensor(boolean gSensor) {
        this.gSensor = gSensor;
    }

    public void setKeyConfig(boolean keyConfig) {
        this.keyConfig = keyConfig;
    }

    public void setLongRange(boolean longRange) {
        this.longRange = longRange;
    }

    /**
     * Any int is accepted, and passing -1 puts back the unset marker.
     */
    public void setBattery(int battery) {
        this.battery = battery;
    }
}
