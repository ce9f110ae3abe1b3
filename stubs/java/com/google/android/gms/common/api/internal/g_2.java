package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.util.BiConsumer;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' internal registration methods, which are sent to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
final class g_2 {

    static final class a_2 {

        static BiConsumer<Api.AnyClient, TaskCompletionSource<Void>> f(a_2 builder) {
            return null;
        }

        static BiConsumer<Api.AnyClient, TaskCompletionSource<Boolean>> g(a_2 builder) {
            return null;
        }

    }

}
