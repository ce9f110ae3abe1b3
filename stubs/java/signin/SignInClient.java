package signin;

/**
 * Stand-in for Play services' internal sign-in client, which talks to the Play services app (not on
 * this machine); only the members that com.google.android.gms.common.api.internal calls.
 */
public interface SignInClient {

    void u();

}
