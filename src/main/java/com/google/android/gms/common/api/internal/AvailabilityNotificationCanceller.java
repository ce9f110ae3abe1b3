/*
 * Runnable that clears availability error notifications, using the availability helper and the
 * context taken from the ConnectingState it was given.
 */
package com.google.android.gms.common.api.internal;

final class AvailabilityNotificationCanceller implements Runnable {

    final ConnectingState manager;

    AvailabilityNotificationCanceller(ConnectingState manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Both values are read from the client when this runs, not when it is built.
        ConnectingState.availabilityOf(this.manager).cancelAvailabilityErrorNotifications(ConnectingState.contextOf(this.manager));
    }

}
