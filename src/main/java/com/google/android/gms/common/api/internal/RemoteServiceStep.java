package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.Api;

final class RemoteServiceStep extends ConnectingStep {

    final ConnectingState p;
    private final ArrayList<Api.Client> o;

    public RemoteServiceStep(ConnectingState manager,
                         ArrayList apiClients) {
        super(manager, null);
        this.p = manager;
        this.o = apiClients;
    }

    @Override
    public final void a() {
        // The scope set is stored on the manager first, so every client below receives the same
        // set.
        ConnectingState.u(this.p).A.p = ConnectingState.y(this.p);
        List<Api.Client> rawClients = this.o;
        int rawClientsSize = rawClients.size();

        for (int i = 0; i < rawClientsSize; ++i) {
            Api.Client client = rawClients.get(i);
            client.getRemoteService(ConnectingState.w(this.p), ConnectingState.u(this.p).A.p);
        }

    }

}
