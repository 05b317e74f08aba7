// Stand-in for PRDownloader's DownloadRequest.
package com.downloader.request;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Status;
import com.downloader.core.Core;

import java.io.File;
import java.util.concurrent.Future;

public class DownloadRequest {
    public String url;
    public String dirPath;
    public String fileName;
    public int sequenceNumber;
    public Future<?> future;
    public volatile long downloadedBytes;
    public volatile long totalBytes;
    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;
    public OnCancelListener onCancelListener;
    public int downloadId;
    public volatile Status status;

    public File tempFile() {
        return new File(dirPath, fileName + ".temp");
    }

    public void cancel() {
        status = Status.CANCELLED;
        if (future != null) {
            future.cancel(true);
        }
        if (onCancelListener != null) {
            Core.getInstance().executorSupplier.mainThreadExecutor.execute(onCancelListener::onCancel);
        }
        tempFile().delete();
    }
}
