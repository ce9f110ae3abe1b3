/*
 * First decides whether the clients can connect at all. Each client is put in a strict or a
 * lenient group according to its ConnectionProgressReporter, and availability codes come from a
 * zal cache built on the manager's helper. A failed decision is queued on the state holder as an
 * AvailabilityFailedChange and nothing connects. Otherwise sign-in may start, and then every
 * client connects or gets a ClientUnavailableChange queued.
 */
package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zal;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Checks client availability, then connects each client or reports a failure for it.
 */
final class ClientAvailabilityCheck extends ConnectingStep {

    final ConnectingState manager;
    /**
     * Maps each client to the reporter that is passed to its connect call. The key set drives both
     * the decision loop and the connect loop.
     */
    private final Map<Api.Client, ConnectionProgressReporter>               callbacks;

    public ClientAvailabilityCheck(ConnectingState manager,
                          Map callbacks) {
        super(manager, null);
        this.manager = manager;
        this.callbacks = callbacks;
    }

    @Override
    public final void runStep() {
        // One cache is made per run. Both the decision loops and the final connect loop query it
        // through zab.
        zal cache =
                new zal(ConnectingState.availabilityOf(this.manager));
        List<Api.Client> strictClients = new ArrayList<>();
        List<Api.Client> lenientClients = new ArrayList<>();

        for (Api.Client client : this.callbacks.keySet()) {
            // Clients that need Play services and whose callback's isOptional() is false must all be
            // available. The rest are checked leniently.
            if (client.requiresGooglePlayServices() && !ConnectionProgressReporter.isOptional(this.callbacks.get(client))) {
                strictClients.add(client);
            } else {
                lenientClients.add(client);
            }
        }

        // Without clients that need checking, one available client is enough; otherwise all must be available.
        int resultCode = -1;
        if (strictClients.isEmpty()) {
            for (Api.Client client : lenientClients) {
                // Example: lenient codes 2 then 0 stop at 0 and the step passes. Codes 2 then 9
                // leave 9, and the step fails with 9.
                resultCode = cache.zab(ConnectingState.contextOf(this.manager), client);
                if (resultCode == 0) {
                    break;
                }
            }
        } else {
            for (Api.Client client : strictClients) {
                // Example: strict codes 0, 2, 0 stop at 2, so the step fails with 2 even though
                // the last client is available.
                resultCode = cache.zab(ConnectingState.contextOf(this.manager), client);
                if (resultCode != 0) {
                    break;
                }
            }
        }

        // With no clients at all, resultCode stays -1, so the task fails with that code.
        if (resultCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(resultCode, null);
            // The failure is handed to the holder's queue rather than handled here. The return
            // skips sign-in and every connect call.
            ConnectingState.holderOf(this.manager).queue(new AvailabilityFailedChange(this, this.manager, connectionResult));
            return;
        }

        // zab() runs only after the availability check passed, when needsSignIn holds and signInClientOf is not null.
        if (ConnectingState.needsSignIn(this.manager) && ConnectingState.signInClientOf(this.manager) != null) {
            ConnectingState.signInClientOf(this.manager).zab();
        }

        // Availability is asked again for each client that needs Play services. A pass through the
        // lenient group does not spare an optional client that is itself unavailable.
        for (Api.Client client : this.callbacks.keySet()) {
            BaseGmsClient.ConnectionProgressReportCallbacks callback = this.callbacks.get(client);
            // A client that needs Play services and is unavailable gets ClientUnavailableChange queued for its
            // callback instead of connecting.
            if (client.requiresGooglePlayServices() && cache.zab(ConnectingState.contextOf(this.manager), client) != 0) {
                ConnectingState.holderOf(this.manager).queue(new ClientUnavailableChange(this, this.manager, callback));
            } else {
                // A client that does not need Play services connects without any further check.
                client.connect(callback);
            }
        }

    }

}
