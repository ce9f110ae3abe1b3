package signin;

/**
 * Stand-in for Play services' internal sign-in response, which comes from the Play services app
 * (not on this machine); com.google.android.gms.common.api.internal only passes it on.
 */
public final class SignInResponse {
}
