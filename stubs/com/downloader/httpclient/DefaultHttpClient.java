// Stand-in for PRDownloader's DefaultHttpClient: opens the connection for a request, resuming from its downloaded bytes.
package com.downloader.httpclient;

import com.downloader.internal.ComponentHolder;
import com.downloader.request.DownloadRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpClient {
    public HttpURLConnection connect(DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.a).openConnection();
        connection.setReadTimeout(request.h);
        connection.setConnectTimeout(request.i);
        connection.addRequestProperty("User-Agent", request.j != null ? request.j : ComponentHolder.f.c);
        if (request.f > 0) {
            connection.addRequestProperty("Range", "bytes=" + request.f + "-");
        }
        connection.connect();
        return connection;
    }
}
