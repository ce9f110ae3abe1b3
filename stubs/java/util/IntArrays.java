package util;

/**
 * Stand-in for Play services' internal array helpers, part of the client machinery that talks to
 * the Play services app (not on this machine); only the members that
 * com.google.android.gms.common.api.internal calls.
 */
public final class IntArrays {

    private IntArrays() {
    }

    public static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }

}
