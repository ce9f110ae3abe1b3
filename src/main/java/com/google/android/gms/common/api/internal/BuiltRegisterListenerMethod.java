/*
 * Lets a ListenerRegistrations.Builder supply the registration logic. The listener, features,
 * auto-resolve flag and method key go to RegisterListenerMethod, and registerListener only
 * delegates to the builder's function.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltRegisterListenerMethod extends RegisterListenerMethod {

    final ListenerRegistrations.Builder builder;

    BuiltRegisterListenerMethod(ListenerRegistrations.Builder builder, ListenerHolder listener, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        super(listener, features, autoResolveMissingFeatures, methodKey);
        // The builder is kept rather than its function, so the register function is looked up each
        // time registerListener runs.
        this.builder = builder;
    }

    @Override
    protected final void registerListener(Api.AnyClient client, TaskCompletionSource task) {
        // Hands the client and the task to complete to the builder's register function.
        ListenerRegistrations.Builder.registerFunctionOf(this.builder).accept(client, task);
    }

}
