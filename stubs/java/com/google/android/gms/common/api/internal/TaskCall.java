package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.util.BiConsumer;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' internal task call, which is run by the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
abstract class TaskCall {

    TaskCall(Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
    }

    protected abstract void doExecute(Api.AnyClient client, TaskCompletionSource<?> task);

    static final class Builder {

        static BiConsumer<Api.AnyClient, TaskCompletionSource<?>> executeFunctionOf(Builder builder) {
            return null;
        }

    }

}
