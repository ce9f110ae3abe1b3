package com.google.android.gms.common.api.internal;

import clients.ClientState;

/**
 * Stand-in for Play services' internal queued state change of a connected client, which talks to
 * the Play services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
final class ServiceDiedChange extends QueuedStateChange {

    ServiceDiedChange(ConnectedState handler, ClientState state) {
        super(state);
    }

    @Override
    void apply() {
    }

}
