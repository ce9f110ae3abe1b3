/*
 * Asks every client in the given list for its remote service. Each client gets the manager's
 * account accessor and the scope set that this step first stores on the holder's client.
 */
package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.Api;

final class RemoteServiceStep extends ConnectingStep {

    final ConnectingState manager;
    private final ArrayList<Api.Client> apiClients;

    public RemoteServiceStep(ConnectingState manager,
                         ArrayList apiClients) {
        super(manager, null);
        this.manager = manager;
        this.apiClients = apiClients;
    }

    @Override
    public final void runStep() {
        // The scope set is stored on the manager first, so every client below receives the same
        // set.
        ConnectingState.holderOf(this.manager).client.scopes = ConnectingState.scopesOf(this.manager);
        List<Api.Client> clients = this.apiClients;
        // Clients are asked one by one in list order, using a size read once before the loop.
        int clientCount = clients.size();

        for (int i = 0; i < clientCount; ++i) {
            Api.Client client = clients.get(i);
            // The scopes are read back from the holder's client field, which holds the value
            // stored above.
            client.getRemoteService(ConnectingState.accountAccessorOf(this.manager), ConnectingState.holderOf(this.manager).client.scopes);
        }

    }

}
