// Stand-in for PRDownloader's OnDownloadListener.
package com.downloader;

public interface OnDownloadListener {
    void onError();

    void onDownloadComplete();
}
