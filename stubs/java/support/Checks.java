package support;

/**
 * Stand-in for Play services' internal argument checks, part of the client machinery that talks to
 * the Play services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

}
