/*
 * Runs one timed Bluetooth LE scan through the Feasy central API and sends what it found to
 * BrictechActivityService as a heartbeat activity. scanAndReport starts the scan, then sets two
 * one-shot timers that both count from that moment: the scan stops at 30 seconds and the report
 * runs at 35 seconds. While the scan runs, the callback object adds to beaconList and
 * uniqueBeacons. report sends beaconList and then clears both collections and stops the scan once
 * more.
 */
package com.obrovan.senncodpc.brictech.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.controler.FscBleCentralApiImp;
import com.brinovia.controler.FscBleCentralCallbacks;
import com.obrovan.senncodpc.brictech.dto.ObrovanBeaconDto;
import com.obrovan.senncodpc.brictech.model.BrictechBubbleMakerLock;
import com.obrovan.senncodpc.brictech.utilities.BrictechEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.NonNull;
import timber.log.Timber;

/**
 * Scans for beacons in a 30-second window and reports each one that passes
 * isObrovanBeaconAndUnique. beaconList and uniqueBeacons persist between calls until the report
 * clears them.
 */
@Singleton
public class BrictechFeasyBeaconService {


  private final Context mContext;

  /**
   * These names are always accepted, in addition to whatever listObrovanBeaconIds returns.
   */
  private static final List<String> defaultBeaconIds = Arrays.asList("OBROVAN-ST", "OBROVAN-EX", "OBROVAN-BR");
  /**
   * Loaded once, in the constructor. If an earlier constructor step throws, it is never assigned
   * and stays null.
   */
  private List<String> obrovanBeaconIdNames;

  /**
   * Set by field injection after the constructor returns, so it is still null while the
   * constructor runs. Only report reads it.
   */
  @Inject
  BrictechActivityService mBrictechActivityService;

  /**
   * Holds one record per accepted address for the current window. blePeripheralFound fills it, and
   * beaconScanCleanUp empties it after report has passed it on.
   */
  List<ObrovanBeaconDto> beaconList = new ArrayList<>();
  /**
   * Holds the addresses already recorded in this window. A beacon that advertises many times
   * during the 30 seconds therefore produces only one record.
   */
  Set<String> uniqueBeacons = new HashSet<>();
  private FscBleCentralApiImp fscBleCentralApiImp;

  @Inject
  public BrictechFeasyBeaconService(@NonNull Context context) {
    this.mContext = context;
    // The steps run in this order: get the API instance, initialize it, register the callbacks,
    // then load the extra accepted names. If any step throws, the later steps are skipped and the
    // exception is not rethrown.
    try {
      fscBleCentralApiImp = FscBleCentralApiImp.getInstance(mContext);
      fscBleCentralApiImp.initialize();
      fscBleCentralApiImp.setCallbacks(fscBleCentralCallbacks);
      obrovanBeaconIdNames = BrictechBubbleMakerLock.getInstance(mContext).listObrovanBeaconIds();

    } catch (Exception ex) {

    }
  }


  /**
   * Turns the default adapter on if it is off, then starts the scan. Calling this again before the
   * first report runs makes the second scan add to the same lists, and the first report then
   * clears them. It also schedules a second stop and a second report.
   */
  public void scanAndReport() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (!adapter.isEnabled()) {
      adapter.enable();
    }
    startScanning();
  }

  private void startScanning() {
    Timber.d("Starting B3 Beacon Scanning: Scanning Agent: Feasy");
    fscBleCentralApiImp.startScan();
    // The stop is set for 30 s and the report for 35 s. The report therefore runs after scanning
    // has ended and sends everything found up to the stop.
    scheduleBeaconScanStop();
    scheduleB3ScanReport();
  }

  private void stopBeaconScanning()
  {
    Timber.d("Beacon Scanning Ending.");
    fscBleCentralApiImp.stopScan();
  }
  private void scheduleB3ScanReport() {
    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    executorService.schedule(this::report, 35, TimeUnit.SECONDS);
    Timber.d("B3 Report scheduled to run in 35 seconds.");
    // shutdown() does not cancel delayed tasks that are already queued. The report still runs at
    // 35 s, after which the executor's single thread ends. Each call creates its own executor.
    executorService.shutdown();
  }

  private void scheduleBeaconScanStop() {
    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    executorService.schedule(this::stopBeaconScanning, 30, TimeUnit.SECONDS);
    Timber.d("B3 Scan scheduled to stop in 30 seconds.");
    // This works the same way as the report scheduler: the queued stop still fires at 30 s even
    // though the executor is already shut down.
    executorService.shutdown();
  }

  private void report() {
    Timber.d("Sending B3 Report to AWS");
    // The report is sent before beaconScanCleanUp runs. Clearing the shared list first would send
    // an empty list.
    mBrictechActivityService.registerBrictechActivity(BrictechEnums.BrictechActivities.BricTech_Heartbeat, beaconList);
    beaconScanCleanUp();
    Timber.d("B3 Scan Reported to AWS");
  }



  /**
   * Resets the state the callbacks read, so the next scanAndReport starts with no known addresses.
   * The scan is stopped again here, in case one is still running at 35 s.
   */
  private void beaconScanCleanUp() {
    uniqueBeacons.clear();
    beaconList.clear();
    fscBleCentralApiImp.stopScan();
  }

  /**
   * Registered with the API in the constructor. Only blePeripheralFound and stopScan do anything
   * beyond logging.
   */
  private final FscBleCentralCallbacks fscBleCentralCallbacks = new FscBleCentralCallbacks() {
    @Override
    public void blePeripheralFound(BluetoothDevice bluetoothDevice, BluetoothDeviceWrapper bluetoothDeviceWrapper, int rssi, byte[] scanRecord) {
      if (bluetoothDeviceWrapper == null) return;
      // The address is added to uniqueBeacons together with the record, so the next advertisement
      // from the same address fails the uniqueness test.
      if (isObrovanBeaconAndUnique(bluetoothDeviceWrapper)) {
        uniqueBeacons.add(bluetoothDeviceWrapper.getAddress());
        beaconList.add(buildObrovanBeaconRecord(bluetoothDeviceWrapper));
      }
    }

    @Override
    public void blePeripheralConnected(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
      Timber.d("blePeripheralConnected");
    }

    @Override
    public void blePeripheralDisconnected(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice) {
      Timber.d("blePeripheralDisconnected");
    }

    @Override
    public void atCommandCallBack(String command, String param, String status) {
      Timber.d("atCommandCallBack");
    }

    @Override
    public void servicesFound(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, ArrayList<BluetoothGattService> arrayList) {
      Timber.d("servicesFound");
    }

    @Override
    public void characteristicForService(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
      Timber.d("characteristicForService");
    }

    @Override
    public void packetReceived(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String strValue, String hexString, byte[] rawValue, String timeString) {
      Timber.d("packetReceived");
    }

    @Override
    public void readResponse(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattService bluetoothGattService, BluetoothGattCharacteristic bluetoothGattCharacteristic, String strValue, String hexString, byte[] rawValue, String timeString) {
      Timber.d("readResponse");
    }

    @Override
    public void sendPacketProgress(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic bluetoothGattCharacteristic, int percentage, byte[] tempByte) {
      Timber.d("sendPacketProgress");
    }

    @Override
    public void otaProgressUpdate(int percentage, int status) {
      Timber.d("otaProgressUpdate");
    }

    @Override
    public void startScan() {
      Timber.d("Start scan");
    }

    @Override
    public void stopScan() {
      Timber.d("StopScan in Callbacks.");
      // When the library reports that scanning has stopped, the stop is also requested through the
      // API.
      fscBleCentralApiImp.stopScan();
    }

    @Override
    public void connectProgressUpdate(BluetoothDevice bluetoothDevice, int status) {
      Timber.d("connectProgressUpdate");
    }

    // Passes only when the complete local name is non-empty, appears in defaultBeaconIds or
    // obrovanBeaconIdNames, and the address is not yet in uniqueBeacons. For example, a device
    // named "OBROVAN-EX" seen twice with the same address returns true and then false. A device
    // with an empty name is rejected before either list is checked.
    private boolean isObrovanBeaconAndUnique(BluetoothDeviceWrapper bluetoothDeviceWrapper) {
      return !TextUtils.isEmpty(bluetoothDeviceWrapper.getCompleteLocalName()) &&
              (defaultBeaconIds.contains(bluetoothDeviceWrapper.getCompleteLocalName()) ||
                      obrovanBeaconIdNames.contains(bluetoothDeviceWrapper.getCompleteLocalName())) &&
              !uniqueBeacons.contains(bluetoothDeviceWrapper.getAddress());
    }

    // Builds one record from the wrapper's address, complete local name, battery from getBattery,
    // and the wrapper's own getRssi(). The rssi argument passed to blePeripheralFound is not used.
    private ObrovanBeaconDto buildObrovanBeaconRecord(BluetoothDeviceWrapper bluetoothDeviceWrapper) {
      return ObrovanBeaconDto.builder()
          .macAddress(bluetoothDeviceWrapper.getAddress())
          .beaconName(bluetoothDeviceWrapper.getCompleteLocalName())
          .battery(getBattery(bluetoothDeviceWrapper))
          .rssi(bluetoothDeviceWrapper.getRssi()).build();

    }
  };

  /**
   * This is static because it reads only the wrapper. A null getFeasyBeacon() is the one case that
   * falls through to the fixed value.
   */
  private static int getBattery(BluetoothDeviceWrapper bluetoothDeviceWrapper) {
    if (bluetoothDeviceWrapper.getFeasyBeacon() != null) {
      return bluetoothDeviceWrapper.getFeasyBeacon().getBattery();
    } else {
      return 999; // no beacon data available, report a placeholder battery level
    }
  }

}
