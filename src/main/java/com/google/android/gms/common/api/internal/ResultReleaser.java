/*
 * Tied to a BasePendingResult. When the garbage collector finalizes this object, it releases the
 * result that the pending result holds at that moment.
 */
package com.google.android.gms.common.api.internal;


/**
 * Keeps the result so that its resources can be released when this object is finalized.
 */
final class ResultReleaser {

    final BasePendingResult result;

    /**
     * The marker argument is not stored.
     */
    ResultReleaser(BasePendingResult result, zar marker) {
        this.result = result;
    }

    // Releases the pending result's resources once this object is collected.
    @Override
    protected final void finalize() throws Throwable {
        // resultOf is read at finalization time, so the result released is whatever the pending
        // result holds then.
        BasePendingResult.releaseResult(BasePendingResult.resultOf(this.result));
        // The superclass finalizer runs only after the release.
        super.finalize();
    }

}
