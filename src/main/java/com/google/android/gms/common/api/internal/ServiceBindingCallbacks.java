/*
 * Tracks the two conditions for requesting the remote service of one API client, a finished
 * binding and a sign-in that supplied an account accessor, and acts once both hold. Binding
 * results are posted to ApiManager's handler, and sign-in failures go to the client record that
 * ApiManager keeps for this key. Other classes in the package read and change the handler's
 * private state through the static accessors.
 */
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
 * accessor. These may arrive in either order, because requestServiceIfReady() checks both.
 */
final class ServiceBindingCallbacks implements BaseGmsClient.ConnectionProgressReportCallbacks, zacs {

    final ApiManager manager;
    private final Api.Client client;
    private final ApiKey<?>                                                          apiKey;
    /**
     * Set together with scopes by zaf; while it is null no service request is made.
     */
    private IAccountAccessor                                                               accountAccessor  = null;
    private Set<Scope>                                                                          scopes        = null;
    /**
     * One of the two conditions checked by requestServiceIfReady, set through setAuthorized.
     */
    private boolean                                                                                             authorized    = false;

    public ServiceBindingCallbacks(ApiManager manager, Api.Client client, ApiKey apiKey) {
        this.manager = manager;
        this.client = client;
        this.apiKey = apiKey;
    }

    /**
     * Static accessors let package classes, such as the runnable posted from
     * onReportServiceBinding, reach private fields without a getter on the instance.
     */
    static Api.Client clientOf(ServiceBindingCallbacks handler) {
        return handler.client;
    }

    static ApiKey apiKeyOf(ServiceBindingCallbacks handler) {
        return handler.apiKey;
    }

    static void setAuthorized(ServiceBindingCallbacks handler, boolean authorized) {
        handler.authorized = true;
    }

    /**
     * Lets a caller re-run the readiness check after it has changed state through setAuthorized.
     */
    static void requestServiceIfReady(ServiceBindingCallbacks handler) {
        handler.requestServiceIfReady();
    }

    /**
     * Posting keeps the handling of the binding result on the manager's handler thread, whatever
     * thread reported it.
     */
    @Override
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        // The result is posted to the manager's handler rather than handled on the calling thread.
        ApiManager.handlerOf(this.manager).post(new BindingResultRunnable(this, connectionResult));
    }

    @Override
    public final void zae(ConnectionResult connectionResult) {
        // If the key no longer has a record, the failure is dropped.
        zabq record = (zabq) ApiManager.clientRecordsOf(this.manager).get(this.apiKey);
        if (record != null) {
            record.zas(connectionResult);
        }
    }

    @Override
    public final void zaf(IAccountAccessor broker, Set scopes) {
        // A null broker or null scope set is logged and treated as a sign-in failure.
        if (broker != null && scopes != null) {
            // Both fields are stored before the check, so requestServiceIfReady sees a non-null
            // accessor and its scopes.
            this.accountAccessor = broker;
            this.scopes = scopes;
            requestServiceIfReady();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            zae(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    // Requests the remote service only once authorized and an account accessor is known.
    private final void requestServiceIfReady() {
        // Because zaf sets the accessor and scopes together, a non-null accessor means scopes is
        // non-null too when getRemoteService is called.
        if (this.authorized && this.accountAccessor != null) {
            this.client.getRemoteService(this.accountAccessor, this.scopes);
        }

    }

}
