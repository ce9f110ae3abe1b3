package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Queued for a client whose availability check failed. When run, it reports outcome 16 to that
 * client's callback.
 */
final class ClientUnavailableChange extends QueuedStateChange {

    final BaseGmsClient.ConnectionProgressReportCallbacks b;

    ClientUnavailableChange(ClientAvailabilityCheck ignored, ClientState listener,
                            BaseGmsClient.ConnectionProgressReportCallbacks callback) {
        super(listener);
        this.b = callback;
    }

    @Override
    public final void a() {
        this.b.onReportServiceBinding(new ConnectionResult(16, null));
    }

}
