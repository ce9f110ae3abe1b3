package com.google.android.gms.common.api.internal;

final class AvailabilityNotificationCanceller implements Runnable {

    final ConnectingState n;

    AvailabilityNotificationCanceller(ConnectingState client) {
        this.n = client;
    }

    @Override
    public final void run() {
        // Both values are read from the client when this runs, not when it is built.
        ConnectingState.t(this.n).cancelAvailabilityErrorNotifications(ConnectingState.s(this.n));
    }

}
