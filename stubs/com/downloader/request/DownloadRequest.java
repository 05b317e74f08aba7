// Stand-in for PRDownloader's DownloadRequest (R8 names: a url, b dirPath, c fileName, d sequence, e future,
// f downloaded bytes, g total bytes, h/i read/connect timeout, j user agent, k/l/m listeners, n id, o status; a() = cancel).
package com.downloader.request;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Status;
import com.downloader.core.Core;

import java.io.File;
import java.util.concurrent.Future;

public class DownloadRequest {
    public String a;
    public String b;
    public String c;
    public int d;
    public Future<?> e;
    public volatile long f;
    public volatile long g;
    public int h;
    public int i;
    public String j;
    public OnProgressListener k;
    public OnDownloadListener l;
    public OnCancelListener m;
    public int n;
    public volatile Status o;

    public File tempFile() {
        return new File(b, c + ".temp");
    }

    public void a() {
        o = Status.CANCELLED;
        if (e != null) {
            e.cancel(true);
        }
        if (m != null) {
            Core.a().a.b.execute(m::onCancel);
        }
        tempFile().delete();
    }
}
