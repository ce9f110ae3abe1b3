package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.common.ConnectionResult;

final class AvailabilityFailedChange extends QueuedStateChange {

    final ConnectionResult b;
    final ClientAvailabilityCheck c;

    AvailabilityFailedChange(ClientAvailabilityCheck parentTask, ClientState listener,
                           ConnectionResult connectionResult) {
        super(listener);
        this.c = parentTask;
        this.b = connectionResult;
    }

    @Override
    public final void a() {
        // When run, passes the stored outcome to C on the parent task's manager.
        ConnectingState.C(this.c.p, this.b);
    }

}
