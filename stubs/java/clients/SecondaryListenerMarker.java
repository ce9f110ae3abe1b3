package clients;

/**
 * Stand-in for the marker argument of Play services' internal constructor of a secondary-side
 * listener, whose client machinery talks to the Play services app (not on this machine); it has no
 * members.
 */
public final class SecondaryListenerMarker {

    private SecondaryListenerMarker() {
    }

}
