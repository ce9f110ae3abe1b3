package clients;

/**
 * Stand-in for the marker argument of Play services' internal constructor of a feature key, whose
 * client machinery talks to the Play services app (not on this machine); it has no members.
 */
public final class FeatureKeyMarker {

    private FeatureKeyMarker() {
    }

}
