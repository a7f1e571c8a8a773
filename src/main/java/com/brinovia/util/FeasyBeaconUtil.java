/*
 * Derives values from underscore-separated file names and BLE address strings. The model is field
 * 0 and the version is field 6. The SPP address flips the lowest bit of the value FileUtil reads
 * from the address's second character and keeps every other character.
 */
package com.brinovia.util;

public class FeasyBeaconUtil {
    public static String getVersionByFileName(String fileName){
       // A name with fewer than seven underscore fields throws ArrayIndexOutOfBoundsException.
       return fileName.split("_")[6];
    }

    public static String getModelByFileName(String fileName){
        return fileName.split("_")[0];
    }

    public static String getSPPAddrByBLEAddr(String bleAddr){
        String bleAddr2Char = bleAddr.substring(1, 2);
        int sppAddr2Int = FileUtil.formattingOneHexToInt(bleAddr2Char) ^ 0x01;
        String sppAddr2Char = FileUtil.formattingOneIntToStrings(sppAddr2Int);
        return bleAddr.substring(0,1)+sppAddr2Char+bleAddr.substring(2);
    }

    public static String moduleAdapter(String model){
        return StringUtil.getType(model);
    }

 }
