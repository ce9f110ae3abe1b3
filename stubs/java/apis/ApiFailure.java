package apis;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' internal API failure, which carries a status from the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
public class ApiFailure extends Exception {

    public Status getStatus() {
        return null;
    }

}
