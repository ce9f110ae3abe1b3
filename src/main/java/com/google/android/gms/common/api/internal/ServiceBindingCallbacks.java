package com.google.android.gms.common.api.internal;

import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * The remote service is requested only after binding succeeds and sign-in supplies an account
 * accessor. These may arrive in either order, because h() checks both.
 */
final class ServiceBindingCallbacks implements BaseGmsClient.ConnectionProgressReportCallbacks, zacs {

    final ApiManager f;
    private final Api.Client a;
    private final ApiKey<?>                                                          b;
    private IAccountAccessor                                                               c  = null;
    private Set<Scope>                                                                          d        = null;
    private boolean                                                                                             e    = false;

    public ServiceBindingCallbacks(ApiManager manager, Api.Client client, ApiKey apiKey) {
        this.f = manager;
        this.a = client;
        this.b = apiKey;
    }

    static Api.Client d(ServiceBindingCallbacks handler) {
        return handler.a;
    }

    static ApiKey e(ServiceBindingCallbacks handler) {
        return handler.b;
    }

    static void f(ServiceBindingCallbacks handler, boolean authorized) {
        handler.e = true;
    }

    static void g(ServiceBindingCallbacks handler) {
        handler.h();
    }

    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        // The result is posted to the manager's handler rather than handled on the calling thread.
        ApiManager.s(this.f).post(new BindingResultRunnable(this, connectionResult));
    }

    @Override
    public final void zae(ConnectionResult connectionResult) {
        // If the key no longer has a record, the failure is dropped.
        zabq record = (zabq) ApiManager.D(this.f).get(this.b);
        if (record != null) {
            record.zas(connectionResult);
        }
    }

    @Override
    public final void zaf(IAccountAccessor broker, Set scopes) {
        // A null broker or null scope set is logged and treated as a sign-in failure with outcome
        // 4.
        if (broker != null && scopes != null) {
            this.c = broker;
            this.d = scopes;
            h();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            zae(new ConnectionResult(4));
        }
    }

    // Requests the remote service only once authorized and an account accessor is known.
    private final void h() {
        if (this.e && this.c != null) {
            this.a.getRemoteService(this.c, this.d);
        }

    }

}
