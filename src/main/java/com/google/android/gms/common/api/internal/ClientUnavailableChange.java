/*
 * Holds only the progress callback of one client; the ClientAvailabilityCheck argument is dropped,
 * and the state goes to QueuedStateChange. The holder runs apply later, so the report is deferred
 * rather than made inline.
 */
package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Queued for a client whose availability check failed. When run, it reports outcome 16 to that
 * client's callback.
 */
final class ClientUnavailableChange extends QueuedStateChange {

    final BaseGmsClient.ConnectionProgressReportCallbacks callback;

    ClientUnavailableChange(ClientAvailabilityCheck ignored, ClientState state,
                            BaseGmsClient.ConnectionProgressReportCallbacks callback) {
        super(state);
        this.callback = callback;
    }

    @Override
    public final void apply() {
        // The outcome is reported as a binding result, the same path a real binding outcome takes.
        this.callback.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE, null));
    }

}
