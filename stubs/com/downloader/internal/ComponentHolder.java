// Stand-in for PRDownloader's ComponentHolder (R8 names: f = instance; a/b = read/connect timeout, c = user agent, d = http client, e = db helper).
package com.downloader.internal;

import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;

public class ComponentHolder {
    public static final ComponentHolder f = new ComponentHolder();
    public int a;
    public int b;
    public String c;
    public DefaultHttpClient d;
    public NoOpsDbHelper e;
}
