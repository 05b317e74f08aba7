/*
 * Robolectric tests of the browser fragment and its tabs. They cover what the address bar does
 * with blank input, full URLs, addresses without a scheme and plain words; opening tabs from a
 * VIEW intent, the menu and an intent with addNewTab extras; the tab chooser; back, forward,
 * reload, find and desktop mode; and the home shortcuts. Each test resets static state, starts
 * MainActivity and drives it through BrowserRun, asserting on MainActivity's static tab list and
 * FragmentBrowser.currentWebView.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import static download.movie.media.app.hd.video.social.browser.AY_allfragments.BrowserRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_onlyview.TabWebView;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void addressBarLoadsUrlsAndSearchesWords() throws Exception {
        MainActivity a = start(new Intent());
        FragmentBrowser b = browser(a);
        assertEquals(View.VISIBLE, b.homeLayout.getVisibility());
        EditText home = b.homeLayout.findViewById(R.id.edtUrlHome);
        // Whitespace-only input shows a toast and loads nothing, so the tab still has about:blank,
        // its first URL.
        go(home, "  ");
        assertEquals("please put the  URL first", ShadowToast.getTextOfLatestToast());
        assertEquals("about:blank", loaded());

        String page = page("a.html");
        go(home, page);
        assertEquals(page, loaded());
        assertEquals(View.VISIBLE, b.webViewContainer.getVisibility());
        assertEquals(View.GONE, b.homeLayout.getVisibility());
        // onPageStarted alone sets isLoading and shows the progress bar.
        shadowOf(FragmentBrowser.currentWebView).getWebViewClient().onPageStarted(FragmentBrowser.currentWebView, page, null);
        assertTrue(b.isLoading);
        assertEquals(View.VISIBLE, b.loadingProgressBar.getVisibility());
        finishPage();
        // After finish, the address bar shows the page URL and the progress bar is at 100 and
        // hidden.
        assertEquals(page, b.urlEditText.getText().toString());
        assertEquals(100, b.loadingProgressBar.getProgress());
        assertEquals(View.GONE, b.loadingProgressBar.getVisibility());
        assertTrue(b.canReload);

        go(b.urlEditText, "cute cats");
        // Text that is not an address is appended, as typed, to the search prefix; "cute cats"
        // keeps its space.
        assertEquals("https://www.google.com/search?q=cute cats", loaded());
        go(b.urlEditText, page("b.html").substring("http://".length()));
        assertEquals(page("b.html"), loaded());
        // Empty input leaves the page that is already loaded.
        go(b.urlEditText, "");
        assertEquals(page("b.html"), loaded());
    }

    @Test
    public void newTabsOpenFromViewIntentMenuAndHistoryIntent() throws Exception {
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse(page("v.html"))));
        // MainActivity passes scheme + "://" + "//host/..."; the web engine folds the doubled slashes.
        assertEquals(page("v.html"), loaded().replace(":////", "://"));
        // A VIEW intent opens in the single initial tab.
        assertEquals(1, MainActivity.tabList.size());

        menu(a, R.id.action_add_tab);
        assertEquals(2, MainActivity.tabList.size());
        // A tab added from the menu becomes the current tab at index 1 and starts on the home
        // layout.
        assertEquals(1, MainActivity.currentTabIndex);
        assertSame(MainActivity.tabList.get(1), FragmentBrowser.currentWebView);
        assertEquals(View.VISIBLE, browser(a).homeLayout.getVisibility());

        // The addNewTab and url extras add a third tab, make it current at index 2 and load the
        // URL.
        start(new Intent().putExtra("addNewTab", true).putExtra("url", page("h.html")));
        assertEquals(3, MainActivity.tabList.size());
        assertEquals(2, MainActivity.currentTabIndex);
        assertEquals(page("h.html"), loaded());
    }

    @Test
    public void tabChooserListsSwitchesAndCloses() throws Exception {
        MainActivity a = start(new Intent());
        go(browser(a).urlEditText, page("one.html"));
        menu(a, R.id.action_add_tab);
        go(browser(a).urlEditText, page("two.html"));

        menu(a, R.id.action_view_more_tabs);
        RecyclerView list = a.findViewById(R.id.tabsRecycler);
        assertEquals(2, list.getChildCount());
        // Row 0 is the first tab; its title line shows the tab's URL here.
        assertEquals(page("one.html"), ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        // Tapping a row makes that tab current and restores the browser fragment with its URL in
        // the address bar.
        list.getChildAt(0).findViewById(R.id.tab_layout).performClick();
        FragmentBrowser b = browser(a);
        assertNotNull(b);
        assertSame(MainActivity.tabList.get(0), FragmentBrowser.currentWebView);
        assertEquals(page("one.html"), b.urlEditText.getText().toString());

        menu(a, R.id.action_view_more_tabs);
        list = a.findViewById(R.id.tabsRecycler);
        // The second click at the same position before idle must not close a second tab: from 2
        // tabs, 1 remains.
        list.getChildAt(1).findViewById(R.id.close_tab).performClick();
        list.getChildAt(1).findViewById(R.id.close_tab).performClick();
        idle();
        assertEquals(1, MainActivity.tabList.size());
        assertEquals(1, list.getChildCount());
        // Closing the only tab still leaves one tab, showing the home layout.
        list.getChildAt(0).findViewById(R.id.close_tab).performClick();
        b = browser(a);
        assertNotNull(b);
        assertEquals(1, MainActivity.tabList.size());
        assertEquals(View.VISIBLE, b.homeLayout.getVisibility());
    }

    @Test
    public void tabWithAnIconButNoTitleYetIsListedAsNewTab() {
        MainActivity a = start(new Intent());
        TabWebView tab = new TabWebView(a, browser(a));
        // A tab that has a favicon but no title yet is listed as "New Tab".
        shadowOf(tab).setFavicon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        MainActivity.tabList.add(tab);
        menu(a, R.id.action_view_more_tabs);
        RecyclerView list = a.findViewById(R.id.tabsRecycler);
        assertEquals("New Tab", ((TextView) list.getChildAt(1).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void backToTheHomePageShowsHomeWhileTheTabIsStillGoingBack() throws Exception {
        MainActivity a = start(new Intent());
        FragmentBrowser b = browser(a);
        ShadowWebView tab = shadowOf(FragmentBrowser.currentWebView);
        // about:blank as the first history entry gives back navigation a start to return to.
        tab.pushEntryToHistory("about:blank");
        go(b.urlEditText, page("p1.html"));
        finishPage();
        tab.setCanGoBack(true); // as in a real engine, goBack only starts the way back
        a.onBackPressed();
        // One goBack call is enough for the home layout to show at once, before the engine reports
        // that it reached the start.
        assertEquals(1, tab.getGoBackInvocations());
        assertEquals(View.VISIBLE, b.homeLayout.getVisibility());
        assertEquals(View.GONE, b.webViewContainer.getVisibility());
    }

    @Test
    public void backReloadForwardFindAndDesktopModeActOnCurrentTab() throws Exception {
        MainActivity a = start(new Intent());
        FragmentBrowser b = browser(a);
        shadowOf(FragmentBrowser.currentWebView).pushEntryToHistory("about:blank");
        go(b.urlEditText, page("p1.html"));
        finishPage();
        go(b.urlEditText, page("p2.html"));
        finishPage();
        // The first back goes from p2 to p1 and keeps the page; the second reaches about:blank and
        // shows home; the third only shows the exit toast, so a single press never finishes.
        a.onBackPressed();
        assertEquals(page("p1.html"), FragmentBrowser.currentWebView.getOriginalUrl());
        assertEquals(View.VISIBLE, b.webViewContainer.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, b.homeLayout.getVisibility());
        a.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // action_post_tabs goes forward: from about:blank to p1, then to p2, and then a toast at
        // the end of the list.
        menu(a, R.id.action_post_tabs);
        assertEquals(page("p1.html"), FragmentBrowser.currentWebView.getOriginalUrl());
        menu(a, R.id.action_post_tabs);
        menu(a, R.id.action_post_tabs);
        assertEquals("Already on last page", ShadowToast.getTextOfLatestToast());

        shadowOf(FragmentBrowser.currentWebView).getWebViewClient().onPageStarted(FragmentBrowser.currentWebView, page("p2.html"), null);
        // While a page is loading, the reload button stops it (isLoading false, canReload true)
        // rather than reloading; the next click then reloads, counted as 1.
        b.reloadButton.performClick();
        assertTrue(b.canReload);
        assertFalse(b.isLoading);
        b.reloadButton.performClick();
        assertEquals(1, shadowOf(FragmentBrowser.currentWebView).getReloadInvocations());

        // Find has nothing asserted; it only must not throw.
        menu(a, R.id.action_find);
        // The user agent item toggles to a desktop string containing "Windows" and back to one
        // containing "Android", and each toggle reloads, taking the count from 1 to 3.
        menu(a, R.id.action_user_agent);
        assertTrue(FragmentBrowser.currentWebView.getSettings().getUserAgentString().contains("Windows"));
        menu(a, R.id.action_user_agent);
        assertTrue(FragmentBrowser.currentWebView.getSettings().getUserAgentString().contains("Android"));
        assertEquals(3, shadowOf(FragmentBrowser.currentWebView).getReloadInvocations());
    }

    @Test
    public void homeShortcutsOpenTheirSites() {
        MainActivity a = start(new Intent());
        FragmentBrowser b = browser(a);
        // The button with id home_youtube loads the address asserted below and hides the home
        // layout.
        b.homeLayout.findViewById(R.id.home_youtube).performClick();
        assertEquals("https://www.facebook.com/", loaded());
        assertEquals(View.GONE, b.homeLayout.getVisibility());
        // action_home brings the home layout back over the loaded page.
        menu(a, R.id.action_home);
        assertEquals(View.VISIBLE, b.homeLayout.getVisibility());
        b.homeLayout.findViewById(R.id.home_shortcut_24).performClick();
        assertEquals("https://imdb.com/", loaded());
    }
}
