package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.signin.internal.zak;

final class SignInResponseChange extends QueuedStateChange {

    final ConnectingState b;
    final zak c;

    SignInResponseChange(SignInResponseListener ignored, ClientState listener,
                              ConnectingState manager, zak result) {
        super(listener);
        this.b = manager;
        this.c = result;
    }

    @Override
    public final void a() {
        // Applies the sign-in response to the manager when the queued task runs.
        ConnectingState.B(this.b, this.c);
    }

}
