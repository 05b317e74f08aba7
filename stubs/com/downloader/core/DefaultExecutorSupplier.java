// Stand-in for PRDownloader's DefaultExecutorSupplier.
package com.downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutorSupplier {
    public final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors() + 1);
    public final Executor mainThreadExecutor = new Handler(Looper.getMainLooper())::post;
}
