package com.google.android.gms.common.api.internal;


/**
 * Keeps the result so that its resources can be released when this object is finalized.
 */
final class ResultReleaser {

    final BasePendingResult a;

    ResultReleaser(BasePendingResult result, zar marker) {
        this.a = result;
    }

    // Releases the pending result's resources once this object is collected.
    @Override
    protected final void finalize() throws Throwable {
        BasePendingResult.o(BasePendingResult.m(this.a));
        // The superclass finalizer runs only after the release.
        super.finalize();
    }

}
