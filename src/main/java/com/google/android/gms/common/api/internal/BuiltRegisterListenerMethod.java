package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltRegisterListenerMethod extends RegisterListenerMethod {

    final ListenerRegistrations.Builder e;

    BuiltRegisterListenerMethod(ListenerRegistrations.Builder builder, ListenerHolder listener, Feature[] features, boolean flag, int value) {
        super(listener, features, flag, value);
        this.e = builder;
    }

    @Override
    protected final void registerListener(Api.AnyClient bmgClient, TaskCompletionSource task) {
        // Hands the client and the task to complete to the builder's f function.
        ListenerRegistrations.Builder.f(this.e).accept(bmgClient, task);
    }

}
