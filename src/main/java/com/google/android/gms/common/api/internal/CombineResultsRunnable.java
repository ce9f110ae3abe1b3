package com.google.android.gms.common.api.internal;

final class CombineResultsRunnable implements Runnable {

    final TwoSidedApiClient n;

    CombineResultsRunnable(TwoSidedApiClient manager) {
        this.n = manager;
    }

    @Override
    public final void run() {
        // y runs under the manager's lock, which is released even if y throws.
        TwoSidedApiClient.s(this.n).lock();
        try {
            TwoSidedApiClient.y(this.n);
        } finally {
            TwoSidedApiClient.s(this.n).unlock();
        }
    }

}
