package com.google.android.gms.location;

/**
 * Stand-in for play-services-location's LocationRequest (see FusedLocationProviderClient): the
 * called settings; the interval is what the stand-in client uses.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Priority is dropped here, as is the fastest interval below; the real request keeps both.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
