package support;

/**
 * Stand-in for Play services' internal account accessor, which talks to the Play services app (not
 * on this machine); com.google.android.gms.common.api.internal only passes it on.
 */
public interface AccountAccess {
}
