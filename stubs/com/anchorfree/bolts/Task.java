// Stand-in for the Anchorfree fork of Bolts' Task (plain and R8 names), backed by bolts.Task from bolts-tasks.
package com.anchorfree.bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class Task<TResult> {
    public static final ExecutorService BACKGROUND_EXECUTOR = bolts.Task.BACKGROUND_EXECUTOR;
    public static final Executor UI_THREAD_EXECUTOR = bolts.Task.UI_THREAD_EXECUTOR;
    public static final ExecutorService g = BACKGROUND_EXECUTOR;
    public static final Executor h = Runnable::run;
    public static final Task<Void> j = forResult(null);

    final bolts.Task<TResult> inner;
    private final bolts.TaskCompletionSource<TResult> source;

    Task(bolts.Task<TResult> inner, bolts.TaskCompletionSource<TResult> source) {
        this.inner = inner;
        this.source = source;
    }

    private static <R> Task<R> of(bolts.Task<R> inner) {
        return new Task<>(inner, null);
    }

    private static <R> bolts.Task<R> unwrap(Task<R> task) {
        return task == null ? null : task.inner;
    }

    private static bolts.CancellationToken unwrap(CancellationToken token) {
        return token == null ? null : token.inner;
    }

    public static <R> Task<R> forResult(R value) {
        return of(bolts.Task.forResult(value));
    }

    public static <R> Task<R> h(R value) {
        return forResult(value);
    }

    public static <R> Task<R> forError(Exception error) {
        return of(bolts.Task.forError(error));
    }

    public static <R> Task<R> g(Exception error) {
        return forError(error);
    }

    public static <R> Task<R> a(Callable<R> callable, Executor executor, CancellationToken token) {
        return of(bolts.Task.call(callable, executor, unwrap(token)));
    }

    public static <R> Task<R> callInBackground(Callable<R> callable) {
        return of(bolts.Task.callInBackground(callable));
    }

    public static <R> Task<R> b(Callable<R> callable) {
        return callInBackground(callable);
    }

    public TResult getResult() {
        return inner.getResult();
    }

    public TResult j() {
        return inner.getResult();
    }

    public Exception getError() {
        return inner.getError();
    }

    public Exception i() {
        return inner.getError();
    }

    public boolean isFaulted() {
        return inner.isFaulted();
    }

    public boolean m() {
        return inner.isFaulted();
    }

    public boolean k() {
        return inner.isCancelled();
    }

    public void v() throws InterruptedException {
        inner.waitForCompletion();
    }

    public boolean w(long duration, TimeUnit unit) throws InterruptedException {
        return inner.waitForCompletion(duration, unit);
    }

    public Task<Void> n() {
        return of(inner.makeVoid());
    }

    public boolean u(TResult value) {
        return source != null && source.trySetResult(value);
    }

    public <R> Task<R> continueWith(Continuation<TResult, R> continuation) {
        return of(inner.continueWith(t -> continuation.then(this)));
    }

    public <R> Task<R> c(Continuation<TResult, R> continuation) {
        return continueWith(continuation);
    }

    public <R> Task<R> d(Continuation<TResult, R> continuation, Executor executor, CancellationToken token) {
        return of(inner.continueWith(t -> continuation.then(this), executor, unwrap(token)));
    }

    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> continuation) {
        return of(inner.continueWithTask(t -> unwrap(continuation.then(this))));
    }

    public <R> Task<R> e(Continuation<TResult, Task<R>> continuation) {
        return continueWithTask(continuation);
    }

    public <R> Task<R> f(Continuation<TResult, Task<R>> continuation, Executor executor, CancellationToken token) {
        return of(inner.continueWithTask(t -> unwrap(continuation.then(this)), executor, unwrap(token)));
    }

    public <R> Task<R> o(Continuation<TResult, R> continuation) {
        return of(inner.onSuccess(t -> continuation.then(this)));
    }

    public <R> Task<R> q(Continuation<TResult, Task<R>> continuation) {
        return of(inner.onSuccessTask(t -> unwrap(continuation.then(this))));
    }

    public <R> Task<R> r(Continuation<TResult, Task<R>> continuation, Executor executor, CancellationToken token) {
        return of(inner.onSuccessTask(t -> unwrap(continuation.then(this)), executor, unwrap(token)));
    }
}
