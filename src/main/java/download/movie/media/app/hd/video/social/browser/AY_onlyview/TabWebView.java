/*
 * Every UI-touching callback first checks isCurrent(), so only the web view held in
 * FragmentBrowser.currentWebView updates the shared browser widgets, while other tabs keep loading
 * silently. A page start switches the reload button to a cancel icon and sets isLoading; a page
 * finish restores the button and sets canReload. History rows are written for every finished page,
 * current or not. Video hits from page urls, loaded resources and downloads all pass through
 * report(url, name), which forwards them to the fragment's WebViewCallBacks.onVideoFound.
 */
package download.movie.media.app.hd.video.social.browser.AY_onlyview;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_historydata.HistoryDataBaseHelper;
import download.movie.media.app.hd.video.social.browser.AY_onlyinterface.WebViewCallBacks;
import download.movie.media.app.hd.video.social.browser.R;

// One browser tab: keeps the address bar, progress and reload button of the browser page current,
// writes the history and reports the videos a page loads.
@SuppressLint("SetJavaScriptEnabled")
public class TabWebView extends WebView {
    /**
     * Not final: setCurruntInstanceOfBrowserFragment swaps in another fragment instance, and a
     * null value makes isCurrent() false.
     */
    public FragmentBrowser browser;

    public TabWebView(Context context, FragmentBrowser browser) {
        super(context);
        this.browser = browser;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // about:blank starts are ignored, so a blank load neither overwrites the url field
                // nor shows progress.
                if (!isCurrent() || "about:blank".equals(url)) return;
                browser.urlEditText.setText(url);
                browser.loadingProgressBar.setVisibility(View.VISIBLE);
                browser.reloadButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                browser.isLoading = true;
                browser.canReload = false;
                // Starting any page clears the static pending download name and hides the download
                // status bar left from the previous page.
                FragmentBrowser.pendingDownloadName = null;
                browser.downloadStatusLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // url may be null here. Null and about:blank are neither stored in history nor
                // checked.
                if (url == null || "about:blank".equals(url)) return;
                // History is written before the isCurrent() check, so background tabs record their
                // pages too.
                addToHistory(view.getTitle(), url);
                if (!isCurrent()) return;
                browser.loadingProgressBar.setVisibility(View.GONE);
                browser.reloadButton.setImageResource(R.drawable.ic_reload);
                browser.isLoading = false;
                browser.canReload = true;
                if (url.matches("https?://(www\\.)?vimeo\\.com/\\d+/?")) {
                    report(url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String path = url.split("[?#]")[0].toLowerCase();
                if (path.matches(".*\\.(mp4|webm|3gp|m4v|mkv|mov)")) {
                    report(url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress updates from background tabs are dropped, so the shared bar only
                // follows the current tab.
                if (isCurrent()) browser.loadingProgressBar.setProgress(newProgress);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Only downloads with a video/ mime type are reported; other downloads and a null mime
            // type are ignored.
            if (mimetype != null && mimetype.startsWith("video/")) {
                // The extension is cut at the last dot. Example: video.final.mp4 has its last dot
                // at index 11 and is reported as video.final. A name with no dot, or with only a
                // leading dot such as .mp4, passes unchanged.
                String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
                int dot = name.lastIndexOf('.');
                report(url, dot > 0 ? name.substring(0, dot) : name);
            }
        });
    }

    public void setCurruntInstanceOfBrowserFragment(FragmentBrowser browser) {
        this.browser = browser;
    }

    /**
     * True only when a fragment with a url field is set and this exact instance is the one
     * FragmentBrowser.currentWebView points at.
     */
    boolean isCurrent() {
        return browser != null && browser.urlEditText != null && FragmentBrowser.currentWebView == this;
    }

    /**
     * The page title becomes the name, with each of \ / : * ? " < > | replaced by _ and the ends
     * trimmed. For example, the title a/b: c gives a_b_ c. A null title gives an empty name.
     */
    void report(String url) {
        String title = getTitle();
        report(url, title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|]", "_").trim());
    }

    void report(String url, String name) {
        // Reports from a tab that is not current are dropped. The cast requires the fragment to
        // implement WebViewCallBacks.
        if (isCurrent()) ((WebViewCallBacks) browser).onVideoFound(url, name);
    }

    void addToHistory(String title, String url) {
        ContentValues values = new ContentValues();
        // An empty or missing title is stored as the url itself. The time is stored as a double of
        // epoch milliseconds.
        values.put("title", title == null || title.isEmpty() ? url : title);
        values.put("url", url);
        values.put("timeInMilliSeconds", (double) System.currentTimeMillis());
        // A new helper and database connection are opened and closed for each finished page.
        SQLiteDatabase db = new HistoryDataBaseHelper(getContext()).getWritableDatabase();
        db.insert("HistoryTable", null, values);
        db.close();
    }
}
