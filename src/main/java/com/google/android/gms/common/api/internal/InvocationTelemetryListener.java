/*
 * Records telemetry for one API call. create decides at dispatch time whether the call is logged
 * and captures the start times, or returns null to skip logging. onComplete, run as the task's
 * OnCompleteListener, checks the root and per-connection settings again and maps the task's
 * outcome to two codes. It then hands a MethodInvocation and batching values to the manager's
 * logInvocation. Both paths use loggedConfiguration for the allowlist, disallowlist and
 * per-connection limit checks.
 */
package com.google.android.gms.common.api.internal;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfigManager;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.common.util.ArrayUtils;

/**
 * Logs one invocation record per finished task. Times are included only when timing telemetry
 * allows it.
 */
final class InvocationTelemetryListener<T> implements OnCompleteListener<T> {

    private final ApiManager manager;
    /**
     * The method key of the call. It is matched against the allow and disallow lists and recorded
     * in the invocation.
     */
    private final int requestId;
    private final ApiKey<?>                    apiKey;
    /**
     * Wall-clock start in milliseconds, or 0 when timing was off at creation.
     */
    private final long startTime;
    /**
     * Elapsed-realtime start, used only for the duration, so changes to the wall clock do not
     * affect it.
     */
    private final long startElapsedTime;

    /**
     * The two trailing strings are not stored.
     */
    InvocationTelemetryListener(ApiManager manager, int requestId, ApiKey<?> apiKey,
                         long startTime, long startElapsedTime, String unusedString1, String unusedString2) {
        this.manager = manager;
        this.requestId = requestId;
        this.apiKey = apiKey;
        this.startTime = startTime;
        this.startElapsedTime = startElapsedTime;
    }

    /**
     * Returns null when nothing is to be logged: canLogTelemetry() is false, invocation telemetry is off, the
     * record's client is not a GmsClient, or the connection config rejects the request.
     */
    static <T> InvocationTelemetryListener<T> create(ApiManager manager, int requestId,
                                              ApiKey<?> apiKey) {
        if (!manager.canLogTelemetry()) {
            return null;
        }

        // With no root config, timing is on by default.
        boolean withTime = true;
        RootTelemetryConfiguration telemetryConfig = RootTelemetryConfigManager.getInstance().getConfig();
        if (telemetryConfig != null) {
            if (!telemetryConfig.getMethodInvocationTelemetryEnabled()) {
                return null;
            }

            withTime = telemetryConfig.getMethodTimingTelemetryEnabled();
            // If the manager has no record for the key, the root setting alone decides timing.
            zabq record = manager.recordFor(apiKey);
            if (record != null) {
                // A record whose client is not a BaseGmsClient is never logged.
                if (!(record.zaf() instanceof BaseGmsClient)) {
                    return null;
                }

                BaseGmsClient gmsClient = (BaseGmsClient) record.zaf();
                // The connection's own config is consulted only once connection info exists and
                // the client is not connecting.
                if (gmsClient.hasConnectionInfo() && !gmsClient.isConnecting()) {
                    ConnectionTelemetryConfiguration configuration = loggedConfiguration(record, gmsClient, requestId);
                    if (configuration == null) {
                        return null;
                    }

                    // zaq() is called only for requests that passed loggedConfiguration().
                    record.zaq();
                    withTime = configuration.getMethodTimingTelemetryEnabled();
                }
            }
        }

        // Start times are 0 when timing is off. onComplete treats a start time of 0 as no timing.
        return new InvocationTelemetryListener<>(manager, requestId, apiKey,
                withTime ? System.currentTimeMillis() : 0L,
                withTime ? SystemClock.elapsedRealtime() : 0L, null, null);
    }

    @Override
    public final void onComplete(Task<T> task) {
        // Settings are read again at completion rather than reused from creation.
        if (!this.manager.canLogTelemetry()) {
            return;
        }

        RootTelemetryConfiguration telemetryConfig = RootTelemetryConfigManager.getInstance().getConfig();
        if (telemetryConfig != null && !telemetryConfig.getMethodInvocationTelemetryEnabled()) {
            return;
        }

        zabq record = this.manager.recordFor(this.apiKey);
        // Outcomes for a key with no record, or with a client that is not a BaseGmsClient, are
        // dropped without logging.
        if (record != null && record.zaf() instanceof BaseGmsClient) {
            BaseGmsClient gmsClient = (BaseGmsClient) record.zaf();
            long startTime = this.startTime;
            // A start time of 0 means timing was off at creation, so it stays off whatever the
            // settings say now.
            boolean withTime = startTime > 0L;
            int minApkVersion = gmsClient.getMinApkVersion();
            int configVersion = 0;
            // These defaults hold only when there is no root config: threshold 100, rate 5000,
            // version 0.
            int maxBatchSize = 100;
            int batchPeriod = 5000;
            if (telemetryConfig != null) {
                withTime = withTime && telemetryConfig.getMethodTimingTelemetryEnabled();
                batchPeriod = telemetryConfig.getBatchPeriodMillis();
                maxBatchSize = telemetryConfig.getMaxMethodInvocationsInBatch();
                configVersion = telemetryConfig.getVersion();
                if (gmsClient.hasConnectionInfo() && !gmsClient.isConnecting()) {
                    // The lists and the limit are checked again here, so a call accepted at
                    // creation can still be dropped if they changed.
                    ConnectionTelemetryConfiguration configuration = loggedConfiguration(record, gmsClient, this.requestId);
                    if (configuration == null) {
                        return;
                    }

                    // The connection's own setting replaces the root timing setting.
                    withTime = configuration.getMethodTimingTelemetryEnabled() && this.startTime > 0L;
                    // The connection's per-call limit replaces the root batch size.
                    maxBatchSize = configuration.getMaxMethodInvocationsLogged();
                }
            }

            int statusCode;
            int resultCode;
            // Codes: success gives 0/0, canceled gives 100/-1, and a non-ApiException exception
            // gives 101/-1. An ApiException gives its status code and its outcome's error code, or
            // -1 when it has no outcome.
            if (task.isSuccessful()) {
                statusCode = 0;
                resultCode = 0;
            } else if (task.isCanceled()) {
                statusCode = 100;
                resultCode = -1;
            } else {
                Exception e = task.getException();
                if (e instanceof ApiException) {
                    Status status = ((ApiException) e).getStatus();
                    statusCode = status.getStatusCode();
                    ConnectionResult connectionResult = status.getConnectionResult();
                    // Example: an ApiException whose status has code 7 and no ConnectionResult
                    // gives 7 and -1.
                    resultCode = connectionResult == null ? -1 : connectionResult.getErrorCode();
                } else {
                    statusCode = 101;
                    resultCode = -1;
                }
            }

            long startTimeMillis = 0L;
            long endTimeMillis = 0L;
            int latencyMillis = -1;
            // Without timing, both times stay 0 and the duration stays -1.
            if (withTime) {
                startTimeMillis = this.startTime;
                endTimeMillis = System.currentTimeMillis();
                // Duration is the elapsed-realtime difference cast to int. For example, a start of
                // 10000 ms and a current reading of 10250 ms give 250.
                latencyMillis = (int) (SystemClock.elapsedRealtime() - this.startElapsedTime);
            }

            // minApkVersion is recorded even when timing is off. The batching values come from the
            // root config, or from the defaults above when there is none.
            this.manager.logInvocation(new MethodInvocation(this.requestId, statusCode,
                            resultCode, startTimeMillis, endTimeMillis, null, null, minApkVersion, latencyMillis),
                    configVersion, batchPeriod, maxBatchSize);
        }

    }

    // Returns the connection's telemetry configuration if this request is to be logged, else null.
    private static ConnectionTelemetryConfiguration loggedConfiguration(zabq record,
                                                      BaseGmsClient<?> gmsClient, int requestId) {
        // A request is rejected when the connection has no telemetry config or has invocation
        // telemetry turned off there.
        ConnectionTelemetryConfiguration telemetryConfig = gmsClient.getTelemetryConfiguration();
        if (telemetryConfig != null && telemetryConfig.getMethodInvocationTelemetryEnabled()) {
            // When an allowlist is present, the disallowlist is ignored. For example, allowlist
            // {3, 7} passes requests 3 and 7 and rejects 5.
            int[] methodKeys = telemetryConfig.getMethodInvocationMethodKeyAllowlist();
            if (methodKeys == null) {
                // Example: no allowlist and a disallowlist of {5} rejects request 5 and passes
                // request 3.
                methodKeys = telemetryConfig.getMethodInvocationMethodKeyDisallowlist();
                if (methodKeys != null && ArrayUtils.contains(methodKeys, requestId)) {
                    return null;
                }
            } else if (!ArrayUtils.contains(methodKeys, requestId)) {
                return null;
            }

            // Logging stops once zac() reaches the limit. For example, a limit of 10 accepts counts
            // 0 through 9.
            if (record.zac() < telemetryConfig.getMaxMethodInvocationsLogged()) {
                return telemetryConfig;
            }
        }

        // Every rejected case ends here with null, which makes both callers skip logging.
        return null;
    }

}
