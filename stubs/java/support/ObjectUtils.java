package support;

import java.util.Objects;

/**
 * Stand-in for Play services' internal object helpers, part of the client machinery that talks to
 * the Play services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Objects.hash(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper();
    }

    public static final class ToStringHelper {

        public ToStringHelper add(String name, Object value) {
            return this;
        }

    }

}
