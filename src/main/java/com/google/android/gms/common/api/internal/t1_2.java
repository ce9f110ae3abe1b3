package com.google.android.gms.common.api.internal;

final class t1_2 implements Runnable {

    final TwoSidedApiClient n;

    t1_2(TwoSidedApiClient manager) {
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
