package support;

import connection.ConnectionOutcome;

/**
 * Stand-in for Play services' internal base client, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public abstract class GmsClient<T> {

    public abstract int getMinApkVersion();

    public abstract boolean hasConnectionInfo();

    public abstract boolean isConnecting();

    public abstract ConnectionTelemetryConfig getTelemetryConfiguration();

    public interface ProgressCallbacks {

        void onReportServiceBinding(ConnectionOutcome connectionResult);

    }

}
