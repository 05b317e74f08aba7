// Stand-in for PRDownloader's entry point (R8 names: a = getStatus, b = resume).
package com.downloader;

import com.downloader.core.Core;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DownloadRequest;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static Status a(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.a().a.get(downloadId);
        return request != null ? request.o : Status.UNKNOWN;
    }

    public static void b(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.a().a.get(downloadId);
        if (request != null) {
            request.o = Status.QUEUED;
            request.e = Core.a().a.a.submit(new DownloadRunnable(request));
        }
    }
}
