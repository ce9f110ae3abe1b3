package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class z0_2 extends h_2 {

    final h_2.a_2 d;

    z0_2(h_2.a_2 builder, Feature[] features, boolean flag, int value) {
        super(features, flag, value);
        this.d = builder;
    }

    @Override
    protected final void b(Api.AnyClient bmgClient, TaskCompletionSource task) {
        // Hands the client and the task to the builder's f function.
        h_2.a_2.f(this.d).accept(bmgClient, task);
    }

}
