// Stand-in for PRDownloader's DefaultHttpClient: opens the connection for a request, resuming from its downloaded bytes.
package com.downloader.httpclient;

import com.downloader.internal.ComponentHolder;
import com.downloader.request.DownloadRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpClient {
    public HttpURLConnection connect(DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        connection.addRequestProperty("User-Agent", request.userAgent != null ? request.userAgent : ComponentHolder.INSTANCE.userAgent);
        if (request.downloadedBytes > 0) {
            connection.addRequestProperty("Range", "bytes=" + request.downloadedBytes + "-");
        }
        connection.connect();
        return connection;
    }
}
