package com.google.android.gms.common.api.internal;

final class t1_2 implements Runnable {

    final j_2 n;

    t1_2(j_2 manager) {
        this.n = manager;
    }

    @Override
    public final void run() {
        // y runs under the manager's lock, which is released even if y throws.
        j_2.s(this.n).lock();
        try {
            j_2.y(this.n);
        } finally {
            j_2.s(this.n).unlock();
        }
    }

}
