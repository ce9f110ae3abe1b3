/*
 * Adapts a ListenerRegistrations.Builder into an UnregisterListenerMethod. The listener key goes
 * to the superclass, and unregisterListener calls the builder's unregister function each time it
 * runs.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltUnregisterListenerMethod extends UnregisterListenerMethod {

    final ListenerRegistrations.Builder builder;

    BuiltUnregisterListenerMethod(ListenerRegistrations.Builder builder,
                                    ListenerHolder.ListenerKey listener) {
        super(listener);
        // The builder is stored so that its unregister function is read at call time.
        this.builder = builder;
    }

    @Override
    protected final void unregisterListener(Api.AnyClient client,
                                       TaskCompletionSource task) {
        // Hands the client and the Boolean task to the builder's unregister function.
        ListenerRegistrations.Builder.unregisterFunctionOf(this.builder).accept(client, task);
    }

}
