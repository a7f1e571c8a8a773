/*
 * Turns a raw BLE advertisement into an EddystoneBeacon. It walks the length-prefixed structures
 * to find Eddystone service data, copies that structure, and reads its frame type and the next
 * byte. It then decodes either a URL or the namespace, instance and reserved hex fields. The
 * finished beacon goes to BrinoviaUtil.fromScanData. Null is returned when no structure matches, a
 * length runs past the record, or non-URL data is too short.
 */
package com.brinovia.util;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.EddystoneBeacon;

public class EddystoneBeaconUtil {
    public static final String DATA_FLAG = "16AAFE";

    public static final String DATA_HEADER = "0201060303AAFE";

    public static EddystoneBeacon fromScanData(BluetoothDevice device, String deviceName, byte[] scanRecord) {
        int startByte = 0;
        boolean patternFound = false;
        while (startByte < scanRecord.length) {
            // A structure's length byte plus itself must fit in the record. For example, length
            // 0x1A at offset 10 needs at least 37 bytes.
            if (((scanRecord[startByte] & 0xFF) + 1 + startByte) > scanRecord.length) {
                return null;
            }
            //Check that the next byte contains the EddyStone prefix
            if (scanRecord[startByte] < 7 || scanRecord[startByte + 2] != (byte) 0xAA || scanRecord[startByte + 3] != (byte) 0xFE) {
                // A structure is skipped unless its length is at least 7 and bytes 2 and 3 after
                // the length are 0xAA, 0xFE. The skip adds length + 1 to land on the next length
                // byte.
                startByte += (scanRecord[startByte] & 0xFF) + 1;
                continue;
            }
            patternFound = true;
            break;
        }

        if (patternFound) {


            //Read the data into a new byte array
            byte[] serviceData = new byte[scanRecord[startByte]];
            // serviceData[0] is the type byte, [1..2] the UUID bytes, [3] the frame type, [4] the
            // RSSI or version byte, and [5..] the payload.
            System.arraycopy(scanRecord, startByte + 1, serviceData, 0, serviceData.length);

            EddystoneBeacon beacon = new EddystoneBeacon();
            beacon.setDeviceName(deviceName);
            beacon.setFrameTypeHex(Integer.toHexString(scanRecord[startByte + 4]));
            beacon.setFrameTypeString(FileUtil.frameType(scanRecord[startByte + 4]));
            beacon.setEddystoneRssiOrVersion(scanRecord[startByte + 5]);

            if ("URL".equals(beacon.getFrameTypeString())) {
                // The URL is decoded from the payload that starts after the RSSI or version byte.
                String url = FileUtil.uncompress(serviceData, 5, serviceData.length - 5);
                beacon.setDataValue(url);
                beacon.setUrl(url);
            } else {
                byte[] dataValue = new byte[serviceData.length - 5];
                System.arraycopy(serviceData, 5, dataValue, 0, dataValue.length);
                String data = FileUtil.bytesToHexString(dataValue, false).toLowerCase();
                beacon.setDataValue(data);
                // 36 hex characters are 18 bytes: 20 characters for the namespace, 12 for the
                // instance and 4 reserved.
                if (data.length() < 36) {
                    return null;
                }
                try {
                    beacon.setNameSpace(data.substring(0, 20));
                    beacon.setInstance(data.substring(20, 32));
                    beacon.setReserved(data.substring(32, 36));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }


            BrinoviaUtil.fromScanData(beacon,scanRecord,0, scanRecord.length - 5);

            return beacon;
        }
        return null;
    }

}
