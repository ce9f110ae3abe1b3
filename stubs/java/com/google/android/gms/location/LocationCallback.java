package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationCallback (see FusedLocationProviderClient):
 * receives the location updates that were requested.
 */
public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
