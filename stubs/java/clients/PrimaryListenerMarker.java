package clients;

/**
 * Stand-in for the marker argument of Play services' internal constructor of a primary-side
 * listener, whose client machinery talks to the Play services app (not on this machine); it has no
 * members.
 */
public final class PrimaryListenerMarker {

    private PrimaryListenerMarker() {
    }

}
