package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' internal step of a connecting client, which talks to the Play
 * services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
abstract class ConnectingStep {

    ConnectingStep(ConnectingState manager, Object marker) {
    }

    abstract void runStep();

}
