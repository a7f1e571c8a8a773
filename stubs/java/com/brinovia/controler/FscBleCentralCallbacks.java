/*
 * FscBleCentralApiImp invokes only blePeripheralFound and startScan; none of these stubs calls the
 * connection, GATT, AT-command or OTA callbacks.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.brinovia.bean.BluetoothDeviceWrapper;

import java.util.ArrayList;

/**
 * Stand-in for the beacon SDK's callback interface, with the members the app implements.
 */
public interface FscBleCentralCallbacks {
    void blePeripheralFound(BluetoothDevice device, BluetoothDeviceWrapper deviceWrapper, int rssi, byte[] scanRecord);

    void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device);

    void blePeripheralDisconnected(BluetoothGatt gatt, BluetoothDevice device);

    void atCommandCallBack(String command, String param, String status);

    void servicesFound(BluetoothGatt gatt, BluetoothDevice device, ArrayList<BluetoothGattService> services);

    void characteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String strValue, String hexString, byte[] rawValue, String timeString);

    void readResponse(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String strValue, String hexString, byte[] rawValue, String timeString);

    void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic, int percentage, byte[] tempByte);

    void otaProgressUpdate(int percentage, int status);

    void startScan();

    void stopScan();

    void connectProgressUpdate(BluetoothDevice device, int status);
}
