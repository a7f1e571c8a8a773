/*
 * Lombok data holder for three public strings: a Wi-Fi network name, its security type and its
 * password.
 */
package com.obrovan.senncodpc.brictech.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ObrovanWifiSettings {
    public String SSID;
    public String SecurityType;
    public String Password;
}
