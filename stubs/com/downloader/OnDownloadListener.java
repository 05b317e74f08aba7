// Stand-in for PRDownloader's OnDownloadListener (R8 names: a = the download failed, b = the download completed).
package com.downloader;

public interface OnDownloadListener {
    void a();

    void b();
}
