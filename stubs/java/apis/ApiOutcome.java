package apis;

/**
 * Stand-in for Play services' internal result type, which comes from the Play services app (not on
 * this machine); com.google.android.gms.common.api.internal only names it.
 */
public interface ApiOutcome {
}
