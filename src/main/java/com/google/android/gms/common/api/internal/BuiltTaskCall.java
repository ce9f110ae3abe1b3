/*
 * Adapts a TaskCall.Builder into a TaskCall. The features, auto-resolve flag and method key go to
 * the superclass, and doExecute delegates to the builder's execute function.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BuiltTaskCall extends TaskCall {

    final TaskCall.Builder builder;

    BuiltTaskCall(TaskCall.Builder builder, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        super(features, autoResolveMissingFeatures, methodKey);
        // The builder itself is kept, and its execute function is read on every doExecute call.
        this.builder = builder;
    }

    @Override
    protected final void doExecute(Api.AnyClient client, TaskCompletionSource task) {
        // Hands the client and the task to the builder's execute function.
        TaskCall.Builder.executeFunctionOf(this.builder).accept(client, task);
    }

}
