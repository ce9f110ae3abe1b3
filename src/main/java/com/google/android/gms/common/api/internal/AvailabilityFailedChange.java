/*
 * Deferred state change queued by ClientAvailabilityCheck when the availability result is not
 * success. It carries that ConnectionResult and the check, and the holder runs it later through
 * apply.
 */
package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;

final class AvailabilityFailedChange extends QueuedStateChange {

    final ConnectionResult connectionResult;
    final ClientAvailabilityCheck check;

    AvailabilityFailedChange(ClientAvailabilityCheck check, ClientState state,
                           ConnectionResult connectionResult) {
        super(state);
        this.check = check;
        // The result is stored as it is and is not checked again when apply runs.
        this.connectionResult = connectionResult;
    }

    @Override
    public final void apply() {
        // When run, passes the stored outcome to failConnecting on the check's manager.
        ConnectingState.failConnecting(this.check.manager, this.connectionResult);
    }

}
