package com.google.android.gms.common.api.internal;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import apis.ApiFailure;
import clients.ServiceKey;
import connection.ConnectionOutcome;
import support.ConnectionTelemetryConfig;
import support.GmsClient;
import support.InvocationRecord;
import support.TelemetryConfigManager;
import support.TelemetryRootConfig;
import tasks.CompletionListener;
import tasks.PendingTask;
import util.IntArrays;

/**
 * Logs one invocation record per finished task. Times are included only when timing telemetry
 * allows it.
 */
final class v0_2<T> implements CompletionListener<T> {

    private final c_2 a;
    private final int b;
    private final ServiceKey<?>                    c;
    private final long d;
    private final long e;

    /**
     * The two trailing strings are not stored.
     */
    v0_2(c_2 manager, int requestId, ServiceKey<?> apiKey,
                         long startTime, long startElapsedTime, String unusedString1, String unusedString2) {
        this.a = manager;
        this.b = requestId;
        this.c = apiKey;
        this.d = startTime;
        this.e = startElapsedTime;
    }

    /**
     * Returns null when nothing is to be logged: g() is false, invocation telemetry is off, the
     * record's client is not a GmsClient, or the connection config rejects the request.
     */
    static <T> v0_2<T> b(c_2 manager, int requestId,
                                              ServiceKey<?> apiKey) {
        if (!manager.g()) {
            return null;
        }

        // With no root config, timing is on by default.
        boolean withTime = true;
        TelemetryRootConfig telemetryConfig = TelemetryConfigManager.getInstance().getConfig();
        if (telemetryConfig != null) {
            if (!telemetryConfig.isInvocationTelemetryEnabled()) {
                return null;
            }

            withTime = telemetryConfig.isTimingTelemetryEnabled();
            q0_2 record = manager.x(apiKey);
            if (record != null) {
                if (!(record.v() instanceof GmsClient)) {
                    return null;
                }

                GmsClient bmgClient = (GmsClient) record.v();
                // The connection's own config is consulted only once connection info exists and
                // the client is not connecting.
                if (bmgClient.hasConnectionInfo() && !bmgClient.isConnecting()) {
                    ConnectionTelemetryConfig configuration = c(record, bmgClient, requestId);
                    if (configuration == null) {
                        return null;
                    }

                    // G() is called only for requests that passed c().
                    record.G();
                    withTime = configuration.isTimingTelemetryEnabled();
                }
            }
        }

        // Start times are 0 when timing is off. onComplete treats a start time of 0 as no timing.
        return new v0_2<>(manager, requestId, apiKey,
                withTime ? System.currentTimeMillis() : 0L,
                withTime ? SystemClock.elapsedRealtime() : 0L, null, null);
    }

    @Override
    public final void onComplete(PendingTask<T> task) {
        // Settings are read again at completion rather than reused from creation.
        if (!this.a.g()) {
            return;
        }

        TelemetryRootConfig telemetryConfig = TelemetryConfigManager.getInstance().getConfig();
        if (telemetryConfig != null && !telemetryConfig.isInvocationTelemetryEnabled()) {
            return;
        }

        q0_2 record = this.a.x(this.c);
        if (record != null && record.v() instanceof GmsClient) {
            GmsClient bmgClient = (GmsClient) record.v();
            long startTime = this.d;
            boolean isWithTimeInit = startTime > 0L;
            int gCoreServerVersion = bmgClient.getMinApkVersion();
            int configVersion = 0;
            // These defaults hold only when there is no root config: threshold 100, rate 5000,
            // version 0.
            int defConnectionThreshold = 100;
            int defSamplingRate = 5000;
            if (telemetryConfig != null) {
                isWithTimeInit = isWithTimeInit && telemetryConfig.isTimingTelemetryEnabled();
                defSamplingRate = telemetryConfig.getBatchPeriod();
                defConnectionThreshold = telemetryConfig.getMaxBatchSize();
                configVersion = telemetryConfig.getVersion();
                if (bmgClient.hasConnectionInfo() && !bmgClient.isConnecting()) {
                    ConnectionTelemetryConfig configuration = c(record, bmgClient, this.b);
                    if (configuration == null) {
                        return;
                    }

                    // The connection's own setting replaces the root timing setting.
                    isWithTimeInit = configuration.isTimingTelemetryEnabled() && this.d > 0L;
                    // The connection's per-call limit replaces the root batch size.
                    defConnectionThreshold = configuration.getMaxInvocationsLogged();
                }
            }

            c_2 bmg = this.a;
            int statusCode;
            int resultCode;
            // Codes: success gives 0/0, canceled gives 100/-1, and a non-ApiFailure exception
            // gives 101/-1. An ApiFailure gives its status code and its outcome's error code, or
            // -1 when it has no outcome.
            if (task.isSuccessful()) {
                statusCode = 0;
                resultCode = 0;
            } else if (task.isCanceled()) {
                statusCode = 100;
                resultCode = -1;
            } else {
                Exception e = task.getException();
                if (e instanceof ApiFailure) {
                    Status status = ((ApiFailure) e).getStatus();
                    statusCode = status.getStatusCode();
                    ConnectionResult connectionResult = status.getConnectionResult();
                    resultCode = connectionResult == null ? -1 : connectionResult.getErrorCode();
                } else {
                    statusCode = 101;
                    resultCode = -1;
                }
            }

            long startTime2 = 0L;
            long startRealtime2 = 0L;
            int retryTime = -1;
            // Without timing, both times stay 0 and the duration stays -1.
            if (isWithTimeInit) {
                startTime2 = this.d;
                startRealtime2 = System.currentTimeMillis();
                // Duration is the elapsed-realtime difference cast to int. For example, a start of
                // 10000 ms and a current reading of 10250 ms give 250.
                retryTime = (int) (SystemClock.elapsedRealtime() - this.e);
            }

            bmg.I(new InvocationRecord(this.b, statusCode,
                            resultCode, startTime2, startRealtime2, null, null, gCoreServerVersion, retryTime),
                    configVersion, defSamplingRate, defConnectionThreshold);
        }

    }

    // Returns the connection's telemetry configuration if this request is to be logged, else null.
    private static ConnectionTelemetryConfig c(q0_2<?> record,
                                                      GmsClient<?> gmsClient, int requestId) {
        ConnectionTelemetryConfig telemetryConfig = gmsClient.getTelemetryConfiguration();
        if (telemetryConfig != null && telemetryConfig.isInvocationTelemetryEnabled()) {
            // When an allowlist is present, the disallowlist is ignored. For example, allowlist
            // {3, 7} passes requests 3 and 7 and rejects 5.
            int[] featureEnabled = telemetryConfig.getAllowlist();
            if (featureEnabled == null) {
                featureEnabled = telemetryConfig.getDisallowlist();
                if (featureEnabled != null && IntArrays.contains(featureEnabled, requestId)) {
                    return null;
                }
            } else if (!IntArrays.contains(featureEnabled, requestId)) {
                return null;
            }

            // Logging stops once s() reaches the limit. For example, a limit of 10 accepts counts
            // 0 through 9.
            if (record.s() < telemetryConfig.getMaxInvocationsLogged()) {
                return telemetryConfig;
            }
        }

        return null;
    }

}
