package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class x0_2 extends f_2 {

    final g_2.a_2 e;

    x0_2(g_2.a_2 builder, d_2 listener, Feature[] features, boolean flag, int value) {
        super(listener, features, flag, value);
        this.e = builder;
    }

    @Override
    protected final void d(Api.AnyClient bmgClient, TaskCompletionSource<Void> task) {
        // Hands the client and the task to complete to the builder's f function.
        g_2.a_2.f(this.e).accept(bmgClient, task);
    }

}
