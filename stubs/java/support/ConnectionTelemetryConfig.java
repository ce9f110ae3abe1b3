package support;

/**
 * Stand-in for Play services' internal per-connection telemetry settings, which come from the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class ConnectionTelemetryConfig {

    public boolean isInvocationTelemetryEnabled() {
        return false;
    }

    public boolean isTimingTelemetryEnabled() {
        return false;
    }

    public int getMaxInvocationsLogged() {
        return 0;
    }

    public int[] getAllowlist() {
        return null;
    }

    public int[] getDisallowlist() {
        return null;
    }

}
