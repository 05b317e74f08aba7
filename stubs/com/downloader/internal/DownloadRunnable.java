// Stand-in for PRDownloader's DownloadRunnable: downloads a request's url into dirPath/fileName (through a .temp file),
// appending to the partial file from an earlier pause, with callbacks on the main thread.
package com.downloader.internal;

import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

public class DownloadRunnable implements Runnable {
    private final DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        DownloadRequest r = request;
        if (r.status != Status.QUEUED) {
            return;
        }
        r.status = Status.RUNNING;
        Executor main = Core.getInstance().executorSupplier.mainThreadExecutor;
        File temp = r.tempFile();
        HttpURLConnection connection = null;
        try {
            temp.getParentFile().mkdirs();
            r.downloadedBytes = temp.length();
            connection = ComponentHolder.INSTANCE.httpClient.connect(r);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + r.url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                r.downloadedBytes = 0;
            }
            long length = connection.getContentLengthLong();
            r.totalBytes = length < 0 ? -1 : r.downloadedBytes + length;
            try (InputStream in = connection.getInputStream()) {
                if (r.status != Status.RUNNING) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (r.status != Status.RUNNING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        r.downloadedBytes += n;
                        if (r.onProgressListener != null) {
                            Progress progress = new Progress(r.downloadedBytes, r.totalBytes);
                            main.execute(() -> r.onProgressListener.onProgress(progress));
                        }
                    }
                }
            }
            if (r.status != Status.RUNNING) {
                return;
            }
            File target = new File(r.dirPath, r.fileName);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            r.status = Status.COMPLETED;
            DownloadRequestQueue.getInstance().currentRequestMap.remove(r.downloadId);
            if (r.onDownloadListener != null) {
                main.execute(r.onDownloadListener::onDownloadComplete);
            }
        } catch (IOException e) {
            if (r.status != Status.RUNNING) {
                return;
            }
            r.status = Status.FAILED;
            DownloadRequestQueue.getInstance().currentRequestMap.remove(r.downloadId);
            if (r.onDownloadListener != null) {
                main.execute(r.onDownloadListener::onError);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
