/*
 * Static helpers shared by the browser tests. page() starts a local HTTP server on first use and
 * returns URLs on it; reset() clears static app state; the other helpers start MainActivity, type
 * in address fields, pick menu items and run the main looper. Robolectric's WebView fetches
 * nothing, so finishPage() plays the engine: it fetches the current tab's last loaded URL from the
 * server and calls the tab's client callbacks in a real engine's order. Tests call reset() in
 * @Before, then start(), then go() or menu(), and finishPage() where a visit must complete.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;
import download.movie.media.app.hd.video.social.browser.R;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Runs the browser page as a user does; a local server serves the pages and the test plays the web engine.
public final class BrowserRun {
    /**
     * One server for all callers in the JVM, started on the first page() call and not stopped
     * here; page() is synchronized so two callers cannot both start one.
     */
    private static HttpServer server;

    public static synchronized String page(String name) throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, and a backlog of 0 means the system
            // default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                // Every path answers 200 with a tiny HTML page whose title is the request path, so
                // a URL on this server always loads.
                byte[] body = ("<html><title>" + ex.getRequestURI().getPath() + "</title></html>").getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
        }
        // The URL joins the loopback address, the chosen port and the given name, so any name
        // works, including subpaths.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public static void reset() {
        // The tab list, tab index and current web view are static, so they would otherwise carry
        // from one test into the next.
        MainActivity.tabList = null;
        MainActivity.currentTabIndex = 0;
        FragmentBrowser.currentWebView = null;
        // Turns all the SplashActivity boolean flags off and sets the two string fields to empty
        // before each test.
        SplashActivity.promoEnabled = SplashActivity.backAdEnabled = SplashActivity.customAdEnabled = SplashActivity.v1 = false;
        SplashActivity.exactAlarmEnabled = false;
        SplashActivity.u0 = SplashActivity.exitScreenMode = "";
    }

    public static void idle() {
        // Runs every task posted to the main looper that is due; without it, work the app posts
        // with handlers would never run in the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible, and
        // idle() then runs its posted work.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return a;
    }

    public static FragmentBrowser browser(AppCompatActivity a) {
        idle();
        // The browser fragment lives in R.id.framelayout; if another fragment fills it, the cast
        // fails.
        return (FragmentBrowser) a.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    // Picks an item of the page's options menu in the action bar.
    public static void menu(AppCompatActivity a, int id) {
        idle();
        // The support action bar's toolbar; performIdentifierAction runs the same handling as
        // tapping that menu item.
        Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public static void go(EditText field, String text) {
        field.setText(text);
        // IME_ACTION_GO acts like pressing Go on the keyboard, which the field's editor action
        // listener handles.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    public static String loaded() {
        // The URL the current tab's shadow last recorded from loadUrl, not a fetched page.
        return shadowOf(FragmentBrowser.currentWebView).getLastLoadedUrl();
    }

    // The engine's part: the current tab fetches the page it loaded and reports start, progress and finish.
    public static void finishPage() throws Exception {
        TabWebView v = FragmentBrowser.currentWebView;
        ShadowWebView s = shadowOf(v);
        String url = s.getLastLoadedUrl();
        // The order mirrors a real engine: started, then the network fetch, a history entry,
        // progress 100 and finally finished; the fragment's progress bar and address bar rely on
        // that order.
        s.getWebViewClient().onPageStarted(v, url, null);
        try (InputStream in = new URL(url).openStream()) {
            // Reading the whole body makes the visit real; an unreachable URL throws here and
            // fails the test.
            in.readAllBytes();
        }
        // Adds the URL to the shadow's back and forward list, which back and forward navigation in
        // the tests then move through.
        s.pushEntryToHistory(url);
        s.getWebChromeClient().onProgressChanged(v, 100);
        s.getWebViewClient().onPageFinished(v, url);
        idle();
    }
}
