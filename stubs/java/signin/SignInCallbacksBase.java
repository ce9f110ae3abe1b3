package signin;

/**
 * Stand-in for Play services' internal sign-in callbacks, called from the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal implements.
 */
public abstract class SignInCallbacksBase {

    public abstract void onSignInComplete(SignInResponse result);

}
