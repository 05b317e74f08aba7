/*
 * Configures a WebView subclass built from XML attributes. A plain WebViewClient keeps pages
 * loading inside the view, a WebChromeClient is attached, and both JavaScript and zoom are
 * switched on.
 */
package download.movie.media.app.hd.video.social.browser.Web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWeb extends WebView {

  public CustomWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
  }

}
