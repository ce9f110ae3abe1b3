package com.google.android.gms.common.api.internal;

import apis.ServiceApi;
import connection.FeatureInfo;
import tasks.TaskSource;

/**
 * Stand-in for Play services' internal listener registration, which is sent to the Play services
 * app (not on this machine); only the members that com.google.android.gms.common.api.internal
 * calls.
 */
abstract class f_2 {

    f_2(d_2 listener, FeatureInfo[] features, boolean flag, int value) {
    }

    protected abstract void d(ServiceApi.AnyClient client, TaskSource<Void> task);

}
