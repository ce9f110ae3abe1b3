package com.google.android.gms.common.api.internal;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.api.Api;

final class x_2 extends b0_2 {

    final c0_2 p;
    private final ArrayList<Api.Client> o;

    public x_2(c0_2 manager,
                         ArrayList apiClients) {
        super(manager, null);
        this.p = manager;
        this.o = apiClients;
    }

    @Override
    public final void a() {
        // The scope set is stored on the manager first, so every client below receives the same
        // set.
        c0_2.u(this.p).A.p = c0_2.y(this.p);
        List<Api.Client> rawClients = this.o;
        int rawClientsSize = rawClients.size();

        for (int i = 0; i < rawClientsSize; ++i) {
            Api.Client client = rawClients.get(i);
            client.getRemoteService(c0_2.w(this.p), c0_2.u(this.p).A.p);
        }

    }

}
