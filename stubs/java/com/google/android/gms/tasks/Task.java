// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here
// serves: a task that is already complete with a result or an exception. Listeners run at once;
// kotlinx-coroutines-play-services' await() reads it through the members below.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isComplete() { return true; }

    public boolean isCanceled() { return false; }

    public boolean isSuccessful() { return exception == null; }

    public Exception getException() { return exception; }

    public T getResult() {
        // Failure throws IllegalStateException here, where the real Task throws
        // RuntimeExecutionException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs at once on the calling thread; the real Task posts listeners to the main thread.
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
