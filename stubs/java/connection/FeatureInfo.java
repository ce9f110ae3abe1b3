package connection;

/**
 * Stand-in for Play services' internal feature description, which the Play services app (not on
 * this machine) reports; com.google.android.gms.common.api.internal only names it.
 */
public final class FeatureInfo {
}
