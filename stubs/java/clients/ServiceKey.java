package clients;

/**
 * Stand-in for Play services' internal API key, which names a service of the Play services app (not
 * on this machine); com.google.android.gms.common.api.internal only names it.
 */
public final class ServiceKey<O> {
}
