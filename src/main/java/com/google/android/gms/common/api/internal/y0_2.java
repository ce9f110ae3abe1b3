package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

final class y0_2 extends i_2 {

    final g_2.a_2 b;

    y0_2(g_2.a_2 builder,
                                    d_2.a_2 listener) {
        super(listener);
        this.b = builder;
    }

    @Override
    protected final void b(Api.AnyClient bmgClient,
                                       TaskCompletionSource<Boolean> task) {
        // Hands the client and the Boolean task to the builder's g function.
        g_2.a_2.g(this.b).accept(bmgClient, task);
    }

}
