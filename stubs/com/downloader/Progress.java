// Stand-in for PRDownloader's Progress (R8 names: q = bytes so far, r = total bytes).
package com.downloader;

public class Progress {
    public final long q;
    public final long r;

    public Progress(long currentBytes, long totalBytes) {
        this.q = currentBytes;
        this.r = totalBytes;
    }
}
