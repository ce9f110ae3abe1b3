package com.google.android.gms.common.api.internal;

import apis.ApiOutcome;

/**
 * Stand-in for Play services' internal pending result, which waits on the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
abstract class BasePendingResult {

    static ApiOutcome m(BasePendingResult result) {
        return null;
    }

    static void o(ApiOutcome outcome) {
    }

}
