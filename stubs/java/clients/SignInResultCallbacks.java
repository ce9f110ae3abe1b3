package clients;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import connection.ConnectionOutcome;
import support.AccountAccess;

/**
 * Stand-in for Play services' internal sign-in result callbacks, called from the Play services app
 * (not on this machine); only the members that com.google.android.gms.common.api.internal
 * implements.
 */
public interface SignInResultCallbacks {

    void onSignInFailed(ConnectionOutcome connectionResult);

    void onSignInSuccess(AccountAccess accountAccess, Set<Scope> scopes);

}
