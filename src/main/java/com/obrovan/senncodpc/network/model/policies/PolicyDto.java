/*
 * Holds one policy's settings as a plain data object. Lombok generates its accessors, equals,
 * hashCode and toString, and @NoArgsConstructor adds a no-argument constructor. Nothing here
 * validates, converts or derives a value: each field is stored and returned exactly as set.
 */
package com.obrovan.senncodpc.network.model.policies;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class PolicyDto {
    /**
     * After the no-argument constructor, primitive fields hold 0 or false. An unset number
     * therefore looks the same as an explicit zero. String fields start as null.
     */
    private long id;
    private String name;
    private int version;
    private long enterpriseId;
    private String defaultPermissionPolicy;
    private String securityChallenge;
    private String demoApplicationActivationString;
    private String samsungSrmPackageName;
    private String samsungSrmActivationPackageName;
    private boolean rebootEnabled;
    private int rebootSystemUptime;
    private int rebootTimeBeginning;
    private int rebootTimeEnding;
    private String wifiSsid;
    private String wifiSsidPassword;
    private boolean cellularConnectionPreferred;
    private boolean mediaDeletionEnabled;
    private boolean clearDemoDataEnabled;
    private boolean gpsMonitoringDisabled;
    private boolean cellularCheckinEnabled;
    private int cellularCheckinFrequency;
    private boolean emmCheckinHours;
    private int emmCheckinFrequency;
    private boolean awsCheckinHours;
    private int awsCheckinFrequency;
    private int minimumAcpTransmissionBytes;
    private boolean cameraDisabled;
    private boolean factoryResetDisabled;
    private boolean debuggingDisabled;
    private boolean keyguardDisabled;
    private boolean modifyAccountsDisabled;
    private boolean configWifiDisabled;
    private boolean changeWifiStateDisabled;
    private boolean addWifiConfigDisabled;
    private boolean bluetoothDisabled;
    private boolean brictechLockEnabled;
    private boolean configLocaleDisabled;
    private boolean installAppsDisabled;
    private boolean uninstallAppsDisabled;
    private boolean installUnknownSourcesDisabled;
    private boolean appsControlDisabled;
    private boolean airplaneModeDisabled;
    private boolean removeManagedProfileDisabled;
    private boolean usbFileTransferDisabled;
    private boolean safeBootDisabled;
    private boolean recordAudioDisabled;
    private boolean mountPhysicalMediaDisabled;
    private boolean outgoingBeamDisabled;
    private boolean screenCaptureDisabled;
    private boolean hideDpcLauncher;
    private boolean forceGpsEnabled;
    private boolean setWallpaperDisabled;
    private boolean networkResetDisabled;
    private boolean configMobileNetworksDisabled;
    private boolean configTetheringDisabled;
    private boolean configVpnDisabled;
    private boolean addUserDisabled;
    private boolean removeUserDisabled;
    private boolean configCredentialsDisabled;
    private boolean configScreenTimeoutDisabled;
    private String productSetBehavior;
    /**
     * Both list fields start as null rather than empty, so code that iterates them must handle
     * null.
     */
    private List<String> productIds;
    /**
     * These two lists have no private modifier, so code in the same package can reach them
     * directly as well as through the generated accessors.
     */
    List<Application> applications;
    List<PrivateApplication> privateApplicationPolicies;
}
