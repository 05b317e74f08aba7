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
        if (r.o != Status.QUEUED) {
            return;
        }
        r.o = Status.RUNNING;
        Executor main = Core.a().a.b;
        File temp = r.tempFile();
        HttpURLConnection connection = null;
        try {
            temp.getParentFile().mkdirs();
            r.f = temp.length();
            connection = ComponentHolder.f.d.connect(r);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + r.a);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                r.f = 0;
            }
            long length = connection.getContentLengthLong();
            r.g = length < 0 ? -1 : r.f + length;
            try (InputStream in = connection.getInputStream()) {
                if (r.o != Status.RUNNING) {
                    return;
                }
                try (OutputStream out = new FileOutputStream(temp, append)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (r.o != Status.RUNNING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        r.f += n;
                        if (r.k != null) {
                            Progress progress = new Progress(r.f, r.g);
                            main.execute(() -> r.k.a(progress));
                        }
                    }
                }
            }
            if (r.o != Status.RUNNING) {
                return;
            }
            File target = new File(r.b, r.c);
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            r.o = Status.COMPLETED;
            DownloadRequestQueue.a().a.remove(r.n);
            if (r.l != null) {
                main.execute(r.l::b);
            }
        } catch (IOException e) {
            if (r.o != Status.RUNNING) {
                return;
            }
            r.o = Status.FAILED;
            DownloadRequestQueue.a().a.remove(r.n);
            if (r.l != null) {
                main.execute(r.l::a);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
