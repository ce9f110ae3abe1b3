package support;

/**
 * Stand-in for Play services' internal telemetry settings holder, filled by the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public final class TelemetryConfigManager {

    private static final TelemetryConfigManager INSTANCE = new TelemetryConfigManager();

    private TelemetryConfigManager() {
    }

    public static TelemetryConfigManager getInstance() {
        return INSTANCE;
    }

    public TelemetryRootConfig getConfig() {
        return null;
    }

}
