/*
 * Running, failing and key lookup do nothing or give null.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play services' internal API call, which is run by the Play services app (not on this
 * machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public abstract class ApiMethodCall<R extends Result, A extends Api.AnyClient> {

    Api.ClientKey getClientKey() {
        return null;
    }

    void run(Api.AnyClient client) throws DeadObjectException {
    }

    void setFailedResult(Status status) {
    }

}
