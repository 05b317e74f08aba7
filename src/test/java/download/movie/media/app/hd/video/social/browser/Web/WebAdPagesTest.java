/*
 * These tests cover the web ad pages. setUp points SplashActivity.u0 at LocalSite, resets
 * MainActivity.tabList and sets A0 to 3000. The tests idle the looper for 3100 ms, just over that
 * value, before expecting the close icon. They check that AdHandler.showAdOnce holds its callback
 * until BrowserActivity is closed, that CustomAd.openAd starts OpentabActivity only when u0 is
 * non-empty, and that back on the browser home shows ExitActivity or toasts and then finishes,
 * depending on exitScreenMode.
 */
package download.movie.media.app.hd.video.social.browser.Web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.ExitActivity;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.LocalSite;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class WebAdPagesTest {

    @Before
    public void setUp() throws Exception {
        SplashActivity.u0 = LocalSite.url("ad");
        MainActivity.tabList = null; // a fresh browser home each test
        SplashActivity.A0 = 3000;
    }

    /**
     * Consumes and returns the next started intent, or null when none is queued.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void adPageHoldsScreenChangeUntilClosedAfterTimer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        AdHandler.prepareAd();
        // The callback must not run while the ad page is open; back shows a toast and keeps the
        // page until the close icon appears.
        AdHandler.showAdOnce(host, () -> done[0] = true);
        Intent ad = started(host);
        assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
        assertFalse(done[0]);

        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, ad).setup().get();
        assertEquals(SplashActivity.u0, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, page.closeIcon.getVisibility());
        page.onBackPressed();
        assertEquals("Please wait until the timer finishes", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, page.closeIcon.getVisibility());
        // Closing the page runs the held callback and finishes the page.
        page.closeIcon.performClick();
        assertTrue(done[0]);
        assertTrue(page.isFinishing());

        // the close made the next ad ready; without u0 no ad page opens and the change goes on at once
        SplashActivity.u0 = "";
        done[0] = false;
        AdHandler.showAdOnce(host, () -> done[0] = true);
        assertTrue(done[0]);
        assertNull(started(host));
    }

    @Test
    public void customAdOpensTabPageOnlyWithAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomAd.openAd(host);
        Intent tab = started(host);
        assertEquals(OpentabActivity.class.getName(), tab.getComponent().getClassName());
        OpentabActivity page = Robolectric.buildActivity(OpentabActivity.class, tab).setup().get();
        assertEquals(SplashActivity.u0, shadowOf(page.webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        page.closeIcon.performClick();
        assertTrue(page.isFinishing());

        SplashActivity.u0 = "";
        // With u0 emptied, openAd is expected to start nothing.
        CustomAd.openAd(host);
        assertNull(started(host));
    }

    @Test
    public void backOnBrowserHomeShowsExitScreenAsSettingsSay() {
        SplashActivity.u0 = "";
        SplashActivity.backAdEnabled = false;
        SplashActivity.exitScreenMode = "show";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (started(main) != null) ; // the permission requests made at start
        main.onBackPressed();
        Intent exit = started(main);
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        screen.findViewById(R.id.btn_exit_no).performClick();
        assertTrue(screen.isFinishing());

        // With exitScreenMode empty, the first back only toasts and the second finishes
        // MainActivity.
        SplashActivity.exitScreenMode = "";
        main.onBackPressed();
        assertNull(started(main));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
