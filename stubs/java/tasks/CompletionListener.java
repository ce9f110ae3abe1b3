package tasks;

/**
 * Stand-in for Play services' internal task completion listener, called when a call to the Play
 * services app (not on this machine) finishes; only the members that
 * com.google.android.gms.common.api.internal implements.
 */
public interface CompletionListener<T> {

    void onComplete(PendingTask<T> task);

}
