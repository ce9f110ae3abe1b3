package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' internal listener registration, which is sent to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
abstract class f_2 {

    f_2(d_2 listener, Feature[] features, boolean flag, int value) {
    }

    protected abstract void d(Api.AnyClient client, TaskCompletionSource<Void> task);

}
