// Stand-in for the Anchorfree fork of Bolts' TaskCompletionSource (plain and R8 names), backed by bolts-tasks.
package com.anchorfree.bolts;

public class TaskCompletionSource<TResult> {
    private final bolts.TaskCompletionSource<TResult> inner = new bolts.TaskCompletionSource<>();
    public final Task<TResult> a = new Task<>(inner.getTask(), inner);

    public Task<TResult> getTask() {
        return a;
    }

    public void setResult(TResult result) {
        inner.setResult(result);
    }

    public void c(TResult result) {
        inner.setResult(result);
    }

    public void setError(Exception error) {
        inner.setError(error);
    }

    public void b(Exception error) {
        inner.setError(error);
    }

    public boolean d() {
        return inner.trySetCancelled();
    }

    public boolean e(Exception error) {
        return inner.trySetError(error);
    }

    public boolean f(TResult result) {
        return inner.trySetResult(result);
    }
}
