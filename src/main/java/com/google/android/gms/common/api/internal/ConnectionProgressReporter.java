/*
 * Callback passed to each client's connect call while connecting. It reports binding results back
 * to its ConnectingState on the client's handler thread and under that state's lock. A failure is
 * recorded together with the API and the optional flag, and once the last client has reported,
 * connecting continues. ClientAvailabilityCheck also reads the optional flag to decide which
 * clients must be available.
 */
package com.google.android.gms.common.api.internal;

import android.os.Looper;

import java.lang.ref.WeakReference;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Holds the manager weakly, so a result that arrives after the manager is collected is ignored.
 */
final class ConnectionProgressReporter implements BaseGmsClient.ConnectionProgressReportCallbacks {

    private final WeakReference<ConnectingState> managerRef;
    private final Api<?>              api;
    /**
     * Read by isOptional and passed with every recorded failure.
     */
    private final                boolean  optional;

    public ConnectionProgressReporter(ConnectingState manager, Api<?> api, boolean optional) {
        this.managerRef = new WeakReference<>(manager);
        this.api = api;
        this.optional = optional;
    }

    /**
     * Static accessor used by ClientAvailabilityCheck to sort clients into strict and lenient
     * groups.
     */
    static boolean isOptional(ConnectionProgressReporter reporter) {
        return reporter.optional;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        ConnectingState manager = this.managerRef.get();
        if (manager != null) {
            // This check throws on any other thread before the lock is taken.
            Preconditions.checkState(Looper.myLooper() == ConnectingState.holderOf(manager).client.getLooper(),
                    "onReportServiceBinding must be called on the GoogleApiClient handler thread");
            ConnectingState.lockOf(manager).lock();

            try {
                // Results count only while isAtStep(manager, 0) holds. A failure is recorded before continueConnecting can
                // run.
                if (ConnectingState.isAtStep(manager, 0)) {
                    if (!connectionResult.isSuccess()) {
                        ConnectingState.recordFailure(manager, connectionResult, this.api, this.optional);
                    }

                    // This runs on success as well as failure, so every report gets a chance to
                    // finish the step.
                    if (ConnectingState.lastConnectionReported(manager)) {
                        ConnectingState.continueConnecting(manager);
                    }
                }
            } finally {
                ConnectingState.lockOf(manager).unlock();
            }
        }
    }
}
