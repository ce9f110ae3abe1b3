package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' internal listener unregistration, which is sent to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
abstract class i_2 {

    i_2(d_2.a_2 listenerKey) {
    }

    protected abstract void b(Api.AnyClient client, TaskCompletionSource<Boolean> task);

}
