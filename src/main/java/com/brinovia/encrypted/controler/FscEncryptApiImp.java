/*
 * Builds a Beacon authentication payload from a name and PIN and later checks the device's reply
 * against the same credentials. The native library "encrypted" loads when the class loads.
 * buildAuthPayload stores the EncryptInfo that verifyRandomNumber reads, so it must run first.
 * getInstance shares one lazily created instance, and it is synchronized so concurrent first calls
 * create only one.
 */
package com.brinovia.encrypted.controler;

import api.EncryptApi;

import com.brinovia.encrypted.bean.EncryptAlgorithm$Beacon;
import com.brinovia.encrypted.bean.EncryptAlgorithm$Universal;
import com.brinovia.encrypted.bean.EncryptInfo;
import com.brinovia.encrypted.utils.EncryptedUtil;

public class FscEncryptApiImp implements EncryptApi {
    public EncryptInfo encryptInfo;
    public static EncryptApi instance;

    static {
        System.loadLibrary("encrypted");
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder(src.length);
        for (byte b : src) {
            // Each byte becomes two uppercase hex digits and a space, so byte -1 gives "FF "
            // because the formatter treats a byte as unsigned.
            stringBuilder.append(String.format("%02x ", b).toUpperCase());
        }
        return stringBuilder.toString();
    }
    public static synchronized EncryptApi getInstance() {
        if (instance == null) {
            instance = new FscEncryptApiImp();
        }
        return instance;
    }

    @Override
    public boolean verifyRandomNumber(byte[] receivedData) {
        String re = bytesToHexString(receivedData);
        // The separators are removed, so bytes {0x0A, 0xB1} reach the matcher as "0AB1".
        re = re.replace(" ", "").toUpperCase();
        boolean result = false;
        // If neither algorithm flag is set, the result stays false.
        if (encryptInfo.isEncryptAlgorithmUniversal()) {
            result = EncryptAlgorithm$Universal.randomNumberMatches(encryptInfo,re);
        } else if (encryptInfo.isEncryptAlgorithmBeacon()) {
            result = EncryptAlgorithm$Beacon.randomNumberMatches(encryptInfo,re);
        }
        return result;
    }

    @Override
    public byte[] buildAuthPayload(String name, String pin) {
        encryptInfo = EncryptInfo.create(name, pin,"Beacon");
        return EncryptedUtil.covAssicAndByte("AUTH",encryptInfo.getPassword());
    }
}
