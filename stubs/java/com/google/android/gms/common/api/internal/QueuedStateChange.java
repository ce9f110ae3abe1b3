package com.google.android.gms.common.api.internal;

import clients.ClientState;

/**
 * Stand-in for Play services' internal queued state change of a client, which talks to the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
abstract class QueuedStateChange {

    QueuedStateChange(ClientState state) {
    }

    abstract void apply();

}
