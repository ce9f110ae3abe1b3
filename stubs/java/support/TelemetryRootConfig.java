package support;

/**
 * Stand-in for Play services' internal root telemetry settings, which come from the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
public final class TelemetryRootConfig {

    public boolean isInvocationTelemetryEnabled() {
        return false;
    }

    public boolean isTimingTelemetryEnabled() {
        return false;
    }

    public int getBatchPeriod() {
        return 0;
    }

    public int getMaxBatchSize() {
        return 0;
    }

    public int getVersion() {
        return 0;
    }

}
