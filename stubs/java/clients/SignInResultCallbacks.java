package clients;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

/**
 * Stand-in for Play services' internal sign-in result callbacks, called from the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal
 * implements.
 */
public interface SignInResultCallbacks {

    void onSignInFailed(ConnectionResult connectionResult);

    void onSignInSuccess(IAccountAccessor accountAccess, Set<Scope> scopes);

}
