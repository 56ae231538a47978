// Stand-in for Google Play services' Task (the real library is not available here): the result of an
// operation; the stand-ins only hand out tasks that are already complete (see Tasks).
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    /**
     * Throws the task's exception if it is an X, otherwise a RuntimeException wrapping it.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    /**
     * The listener is called on the main thread, as the real one is.
     */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
