package connection;

import android.app.PendingIntent;

/**
 * Stand-in for Play services' internal connection outcome, which comes from the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public final class ConnectionOutcome {

    public static final ConnectionOutcome SUCCESS = new ConnectionOutcome(0);

    private final int errorCode;

    public ConnectionOutcome(int errorCode) {
        this(errorCode, null);
    }

    public ConnectionOutcome(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

}
