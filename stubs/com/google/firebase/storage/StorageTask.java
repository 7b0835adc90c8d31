// Stands in for Firebase Storage's StorageTask: listener lists, start, cancel and chaining of a local upload.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public abstract class StorageTask<ResultT> {
    /** Success, failure and progress listeners; all are called on the main thread. */
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    final List<OnProgressListener<? super ResultT>> progressListeners = new ArrayList<>();

    final Handler main = new Handler(Looper.getMainLooper());
    private final TaskCompletionSource<ResultT> result = new TaskCompletionSource<>();
    volatile boolean cancelled;

    /** Runs the work on its own thread. */
    void start() {
        Thread thread = new Thread(this::run, "storage-upload");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops a task that has not finished; false once it has. */
    public boolean cancel() {
        if (result.getTask().isComplete()) {
            return false;
        }
        cancelled = true;
        return true;
    }

    /** Chains the continuation on the main thread. */
    public <R> Task<R> continueWithTask(Continuation<ResultT, Task<R>> continuation) {
        return result.getTask().continueWithTask(continuation);
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        successListeners.add(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** The local stand-in never pauses, so the listener is never told. */
    public StorageTask<ResultT> addOnPausedListener(OnPausedListener<? super ResultT> listener) {
        return this;
    }

    abstract void run();

    /** On the main thread: a cancelled task fails instead of succeeding. */
    final void succeed(ResultT snapshot) {
        if (cancelled) {
            fail(new CancellationException("The operation was cancelled."));
            return;
        }
        result.setResult(snapshot);
        for (OnSuccessListener<? super ResultT> listener : successListeners) {
            listener.onSuccess(snapshot);
        }
    }

    final void fail(Exception e) {
        result.setException(e);
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }
}
