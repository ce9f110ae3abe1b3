/*
 * No bodies here, so all behaviour comes from the stubbed ConnectingState, whose methods do
 * nothing.
 */
package clients;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.ApiMethodCall;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal client state, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal implements.
 */
public interface ClientState {

    void begin();

    void connect();

    boolean disconnect();

    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean optional);

    <A extends Api.AnyClient, R extends Result, T extends ApiMethodCall<R, A>> T enqueue(
            T request);

    <A extends Api.AnyClient, T extends ApiMethodCall<? extends Result, A>> T execute(T request);

}
