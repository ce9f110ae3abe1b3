/*
 * Receives sign-in results and queues each one as a SignInResponseChange on the holder of its
 * ConnectingState, so the response is applied when the queue runs and not on the calling thread.
 */
package com.google.android.gms.common.api.internal;

import java.lang.ref.WeakReference;

import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.internal.zak;

final class SignInResponseListener extends zac {

    /**
     * Because the reference is weak, a pending sign-in does not keep the ConnectingState alive.
     */
    private final WeakReference<ConnectingState> managerRef;

    SignInResponseListener(ConnectingState manager) {
        this.managerRef = new WeakReference<>(manager);
    }

    @Override
    public final void zab(zak result) {
        // If the manager has been collected, the sign-in result is dropped. Otherwise it is queued
        // as SignInResponseChange.
        ConnectingState manager = this.managerRef.get();
        if (manager != null) {
            // The manager is passed twice: once as the ClientState the queued change is tied to
            // and once as the target of the response.
            ConnectingState.holderOf(manager).queue(new SignInResponseChange(this, manager, manager, result));
        }

    }

}
