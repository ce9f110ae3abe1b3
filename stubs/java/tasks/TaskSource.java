package tasks;

/**
 * Stand-in for Play services' internal task completion source, completed by calls to the Play
 * services app (not on this machine); com.google.android.gms.common.api.internal only passes it on.
 */
public final class TaskSource<T> {
}
