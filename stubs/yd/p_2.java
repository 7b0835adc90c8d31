// Stands in for Firebase Storage's StorageTask (yd.p_2): listener lists, start, cancel and chaining of a local upload.
package yd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class p_2 {
    /** Success, failure, progress and pause listeners; all are called on the main thread. */
    public final Listeners<OnSuccessListener<Object>> b = new Listeners<>();
    public final Listeners<OnFailureListener> c = new Listeners<>();
    public final Listeners<f_2> f = new Listeners<>();
    public final Listeners<e_2> g = new Listeners<>();

    final Handler main = new Handler(Looper.getMainLooper());
    final TaskCompletionSource<Object> result = new TaskCompletionSource<>();
    private boolean queued;
    volatile boolean cancelled;

    /** tryChangeState to queued: true only for a task not started yet. */
    public boolean F(int state) {
        if (queued) {
            return false;
        }
        queued = true;
        return true;
    }

    /** schedule: runs the work on its own thread. */
    public void J() {
        Thread thread = new Thread(this::run, "storage-upload");
        thread.setDaemon(true);
        thread.start();
    }

    /** tryChangeState to canceling/canceled: stops a task that has not finished; false once it has. */
    public boolean G(int[] states, boolean userInitiated) {
        if (result.getTask().isComplete()) {
            return false;
        }
        cancelled = true;
        return true;
    }

    /** continueWithTask on the main thread (the executor is always null here). */
    public <R> Task<R> v(Executor executor, Continuation<Object, Task<R>> continuation) {
        return result.getTask().continueWithTask(continuation);
    }

    abstract void run();

    /** On the main thread: a cancelled task fails instead of succeeding. */
    final void succeed(Object snapshot) {
        if (cancelled) {
            fail(new java.util.concurrent.CancellationException("The operation was cancelled."));
            return;
        }
        result.setResult(snapshot);
        for (OnSuccessListener<Object> listener : b.list) {
            listener.onSuccess(snapshot);
        }
    }

    final void fail(Exception e) {
        result.setException(e);
        for (OnFailureListener listener : c.list) {
            listener.onFailure(e);
        }
    }

    public static final class Listeners<L> {
        final List<L> list = new ArrayList<>();

        /** addListener; the activity and executor are always null here. */
        public void a(Activity activity, Executor executor, L listener) {
            list.add(listener);
        }
    }
}
