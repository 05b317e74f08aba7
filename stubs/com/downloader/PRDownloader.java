// Stand-in for PRDownloader's entry point.
package com.downloader;

import com.downloader.core.Core;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DownloadRequest;

public final class PRDownloader {
    private PRDownloader() {
    }

    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        return request != null ? request.status : Status.UNKNOWN;
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        if (request != null) {
            request.status = Status.QUEUED;
            request.future = Core.getInstance().executorSupplier.downloadExecutor.submit(new DownloadRunnable(request));
        }
    }
}
