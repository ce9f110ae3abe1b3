package support;

/**
 * Stand-in for Play services' internal telemetry record of one call, which is sent to the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class InvocationRecord {

    public InvocationRecord(int methodKey, int resultStatusCode, int connectionResultStatusCode,
            long startTimeMillis, long endTimeMillis, String callingModuleId,
            String callingEntryPoint, int serviceId, int latencyMillis) {
    }

}
