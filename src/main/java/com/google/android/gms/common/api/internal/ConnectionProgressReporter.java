package com.google.android.gms.common.api.internal;

import android.os.Looper;

import java.lang.ref.WeakReference;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Holds the manager weakly, so a result that arrives after the manager is collected is ignored.
 */
final class ConnectionProgressReporter implements BaseGmsClient.ConnectionProgressReportCallbacks {

    private final WeakReference<ConnectingState> a;
    private final Api<?>              b;
    private final                boolean  c;

    public ConnectionProgressReporter(ConnectingState manager, Api<?> api, boolean retryOnFailure) {
        this.a = new WeakReference<>(manager);
        this.b = api;
        this.c = retryOnFailure;
    }

    static boolean a(ConnectionProgressReporter reporter) {
        return reporter.c;
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        ConnectingState manager = this.a.get();
        if (manager != null) {
            // This check throws on any other thread before the lock is taken.
            Preconditions.checkState(Looper.myLooper() == ConnectingState.u(manager).A.j(),
                    "onReportServiceBinding must be called on the GoogleApiClient handler thread");
            ConnectingState.z(manager).lock();

            try {
                // Results count only while G(manager, 0) holds. A failure is recorded before E can
                // run.
                if (ConnectingState.G(manager, 0)) {
                    if (!connectionResult.isSuccess()) {
                        ConnectingState.D(manager, connectionResult, this.b, this.c);
                    }

                    if (ConnectingState.H(manager)) {
                        ConnectingState.E(manager);
                    }
                }
            } finally {
                ConnectingState.z(manager).unlock();
            }
        }
    }
}
