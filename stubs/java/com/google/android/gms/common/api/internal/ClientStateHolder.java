/*
 * Every method is empty and the fields start null.
 */
package com.google.android.gms.common.api.internal;

import java.util.Map;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal state holder of an API client, which talks to the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
final class ClientStateHolder {

    ApiClientImpl client;
    ApiClientImpl callbacks;
    Map<Api.ClientKey, ConnectionResult> failedConnections;

    void onConnectionSuspended(int cause) {
    }

    void moveToDisconnected(ConnectionResult connectionResult) {
    }

    void queue(QueuedStateChange change) {
    }

}
