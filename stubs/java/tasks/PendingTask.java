package tasks;

/**
 * Stand-in for Play services' internal task, which a call to the Play services app (not on this
 * machine) completes; only the members that com.google.android.gms.common.api.internal calls.
 */
public abstract class PendingTask<T> {

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

}
