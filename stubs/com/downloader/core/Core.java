// Stand-in for PRDownloader's Core (R8 names: a() = getInstance, a = the executor supplier).
package com.downloader.core;

public class Core {
    private static Core instance;
    public final DefaultExecutorSupplier a = new DefaultExecutorSupplier();

    public static synchronized Core a() {
        if (instance == null) {
            instance = new Core();
        }
        return instance;
    }
}
