package support;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' internal availability cache, which asks the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public final class AvailabilityCache {

    public AvailabilityCache(GoogleApiAvailabilityLight availability) {
    }

    public int getClientAvailability(Context context, Api.Client client) {
        return 0;
    }

}
