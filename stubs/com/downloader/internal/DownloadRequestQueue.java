// Stand-in for PRDownloader's DownloadRequestQueue (R8 names: a() = getInstance, a = requests by id, b = sequence numbers).
package com.downloader.internal;

import com.downloader.request.DownloadRequest;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequestQueue {
    private static DownloadRequestQueue instance;
    public final ConcurrentHashMap<Integer, DownloadRequest> a = new ConcurrentHashMap<>();
    public final AtomicInteger b = new AtomicInteger();

    public static synchronized DownloadRequestQueue a() {
        if (instance == null) {
            instance = new DownloadRequestQueue();
        }
        return instance;
    }
}
