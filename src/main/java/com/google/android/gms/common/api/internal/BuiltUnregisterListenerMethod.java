package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltUnregisterListenerMethod extends UnregisterListenerMethod {

    final ListenerRegistrations.Builder b;

    BuiltUnregisterListenerMethod(ListenerRegistrations.Builder builder,
                                    ListenerHolder.ListenerKey listener) {
        super(listener);
        this.b = builder;
    }

    @Override
    protected final void unregisterListener(Api.AnyClient bmgClient,
                                       TaskCompletionSource task) {
        // Hands the client and the Boolean task to the builder's g function.
        ListenerRegistrations.Builder.g(this.b).accept(bmgClient, task);
    }

}
