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

    final ConnectingState p;
    private final Map<Api.Client, ConnectionProgressReporter>               o;

    public ClientAvailabilityCheck(ConnectingState manager,
                          Map callbacks) {
        super(manager, null);
        this.p = manager;
        this.o = callbacks;
    }

    @Override
    public final void a() {
        zal cache =
                new zal(ConnectingState.t(this.p));
        List<Api.Client> rawClients = new ArrayList<>();
        List<Api.Client> trackingClients = new ArrayList<>();

        for (Api.Client client : this.o.keySet()) {
            // Clients that need Play services and whose callback's a() is false must all be
            // available. The rest are checked leniently.
            if (client.requiresGooglePlayServices() && !ConnectionProgressReporter.a(this.o.get(client))) {
                rawClients.add(client);
            } else {
                trackingClients.add(client);
            }
        }

        // Without clients that need checking, one available client is enough; otherwise all must be available.
        int resultCode = -1;
        if (rawClients.isEmpty()) {
            for (Api.Client client : trackingClients) {
                resultCode = cache.zab(ConnectingState.s(this.p), client);
                if (resultCode == 0) {
                    break;
                }
            }
        } else {
            for (Api.Client client : rawClients) {
                resultCode = cache.zab(ConnectingState.s(this.p), client);
                if (resultCode != 0) {
                    break;
                }
            }
        }

        // With no clients at all, resultCode stays -1, so the task fails with that code.
        if (resultCode != 0) {
            ConnectionResult connectionResult = new ConnectionResult(resultCode, null);
            ConnectingState managerx = this.p;
            ConnectingState.u(managerx).q(new AvailabilityFailedChange(this, managerx, connectionResult));
            return;
        }

        // u() runs only after the availability check passed, when F holds and x is not null.
        if (ConnectingState.F(this.p) && ConnectingState.x(this.p) != null) {
            ConnectingState.x(this.p).zab();
        }

        for (Api.Client client : this.o.keySet()) {
            BaseGmsClient.ConnectionProgressReportCallbacks callback = this.o.get(client);
            // A client that needs Play services and is unavailable gets ClientUnavailableChange queued for its
            // callback instead of connecting.
            if (client.requiresGooglePlayServices() && cache.zab(ConnectingState.s(this.p), client) != 0) {
                ConnectingState manager2 = this.p;
                ConnectingState.u(manager2).q(new ClientUnavailableChange(this, manager2, callback));
            } else {
                client.connect(callback);
            }
        }

    }

}
