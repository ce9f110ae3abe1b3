package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for play-services-location's LocationServices: the real library's calls are answered
 * by the Google Play services app, which is not here. Called member only.
 */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
