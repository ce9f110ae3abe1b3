/*
 * resultOf always gives null; releaseResult does nothing.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Play services' internal pending result, which waits on the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls. It takes
 * the place of play-services-base's class of this name in the build, whose accessor that
 * ResultReleaser needs is synthetic.
 */
abstract class BasePendingResult {

    static Result resultOf(BasePendingResult result) {
        return null;
    }

    static void releaseResult(Result outcome) {
    }

}
