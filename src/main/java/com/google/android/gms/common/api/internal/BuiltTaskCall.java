package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltTaskCall extends TaskCall {

    final TaskCall.Builder d;

    BuiltTaskCall(TaskCall.Builder builder, Feature[] features, boolean flag, int value) {
        super(features, flag, value);
        this.d = builder;
    }

    @Override
    protected final void b(Api.AnyClient bmgClient, TaskCompletionSource task) {
        // Hands the client and the task to the builder's f function.
        TaskCall.Builder.f(this.d).accept(bmgClient, task);
    }

}
