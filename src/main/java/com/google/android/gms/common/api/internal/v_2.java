package com.google.android.gms.common.api.internal;

import clients.ClientState;
import connection.ConnectionOutcome;
import support.GmsClient;

/**
 * Queued for a client whose availability check failed. When run, it reports outcome 16 to that
 * client's callback.
 */
final class v_2 extends i0_2 {

    final GmsClient.ProgressCallbacks b;

    v_2(w_2 ignored, ClientState listener,
                            GmsClient.ProgressCallbacks callback) {
        super(listener);
        this.b = callback;
    }

    @Override
    public final void a() {
        this.b.onReportServiceBinding(new ConnectionOutcome(16, null));
    }

}
