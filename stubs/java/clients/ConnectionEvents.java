package clients;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' internal connection callbacks, called when the Play services app (not
 * on this machine) connects; only the members that com.google.android.gms.common.api.internal
 * implements.
 */
public interface ConnectionEvents {

    void onConnected(Bundle bundle);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onConnectionSuspended(int cause, boolean flag);

}
