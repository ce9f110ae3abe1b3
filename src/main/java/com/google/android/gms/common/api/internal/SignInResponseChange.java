/*
 * A queued state change that carries one sign-in response to a ConnectingState. Nothing happens
 * when it is built; when the queue runs apply(), the response is applied to the manager captured
 * at queue time.
 */
package com.google.android.gms.common.api.internal;

import clients.ClientState;
import com.google.android.gms.signin.internal.zak;

final class SignInResponseChange extends QueuedStateChange {

    final ConnectingState manager;
    /**
     * The sign-in result exactly as SignInResponseListener received it.
     */
    final zak response;

    SignInResponseChange(SignInResponseListener ignored, ClientState state,
                              ConnectingState manager, zak response) {
        super(state);
        this.manager = manager;
        this.response = response;
    }

    @Override
    public final void apply() {
        // Applies the sign-in response to the manager when the queued task runs.
        ConnectingState.applySignInResponse(this.manager, this.response);
    }

}
