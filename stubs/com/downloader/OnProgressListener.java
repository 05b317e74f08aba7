// Stand-in for PRDownloader's OnProgressListener (R8 name: a = onProgress).
package com.downloader;

public interface OnProgressListener {
    void a(Progress progress);
}
