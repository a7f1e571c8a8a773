/*
 * Holds one geofence's request id, centre coordinates, radius and three integer settings, with
 * Lombok generating accessors, a builder and both constructors.
 */
package com.obrovan.senncodpc.brictech.dto;

import android.location.Location;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class ObrovanGeoFenceData {
    private String requestId;
    private double latitude;
    private double longitude;
    private float radius;
    private int transitionType;
    private int loiteringDelay;
    private int notificationResponsiveness;

    public Location getFenceLocation() {
        // requestId becomes the Location's provider string, and only latitude and longitude are
        // copied, so radius and the integer settings are not part of the result.
        Location fenceLocation = new Location(requestId);
        fenceLocation.setLatitude(latitude);
        fenceLocation.setLongitude(longitude);
        return fenceLocation;
    }
}
