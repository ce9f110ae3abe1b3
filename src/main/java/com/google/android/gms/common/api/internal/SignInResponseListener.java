package com.google.android.gms.common.api.internal;

import java.lang.ref.WeakReference;

import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zak;

final class SignInResponseListener extends zac {

    private final WeakReference<ConnectingState> n;

    SignInResponseListener(ConnectingState manager) {
        this.n = new WeakReference<>(manager);
    }

    @Override
    public final void zab(zak result) {
        // If the manager has been collected, the sign-in result is dropped. Otherwise it is queued
        // as SignInResponseChange.
        ConnectingState manager = this.n.get();
        if (manager != null) {
            ConnectingState.u(manager).q(new SignInResponseChange(this, manager, manager, result));
        }

    }

}
