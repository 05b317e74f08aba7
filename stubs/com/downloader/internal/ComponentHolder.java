// Stand-in for PRDownloader's ComponentHolder.
package com.downloader.internal;

import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;

public class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();
    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public DefaultHttpClient httpClient;
    public NoOpsDbHelper dbHelper;
}
