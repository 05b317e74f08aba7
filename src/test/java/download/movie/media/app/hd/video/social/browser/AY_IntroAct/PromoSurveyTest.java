/*
 * Tests the promo dialog that MainActivity shows from the home tab and the home_youtube shortcut,
 * and the six-page survey the dialog leads to. setUp resets the static fields of SplashActivity
 * and MainActivity that steer this flow, with promo enabled, and tearDown turns promo off again.
 * The survey test uses answer on every page, first checking that next without a choice shows a
 * toast and starts nothing.
 */
package download.movie.media.app.hd.video.social.browser.AY_IntroAct;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_Player.Activity_FolderVideo;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class PromoSurveyTest {

    @Before
    public void setUp() {
        SplashActivity.u0 = "";
        SplashActivity.promoEnabled = true;
        SplashActivity.exactAlarmEnabled = false;
        MainActivity.currentSection = "";
        MainActivity.tabList = null; // a fresh browser home each test
    }

    @After
    public void tearDown() {
        SplashActivity.promoEnabled = false;
    }

    /**
     * Runs pending main-looper work first, so a start posted by a click is recorded before the
     * next started intent is taken.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    // Picks the given option on a survey page (none: -1) and presses next; returns what it started.
    private static Intent answer(Class<? extends Activity> page, int option) {
        Activity a = Robolectric.buildActivity(page).setup().get();
        // Survey pages use one of two layouts: a quiz layout detected through quiz_submit, or the
        // option1 to option4 layout with bottom_nxt_btn as its next button.
        boolean quiz = a.findViewById(R.id.quiz_submit) != null;
        int[] ids = quiz ? new int[]{R.id.quiz_option1, R.id.quiz_option2, R.id.quiz_option3, R.id.quiz_option4}
                : new int[]{R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        // Option indexes 0 to 3 select the four option ids in order.
        if (option >= 0) a.findViewById(ids[option]).performClick();
        a.findViewById(quiz ? R.id.quiz_submit : R.id.bottom_nxt_btn).performClick();
        return next(a);
    }

    @Test
    public void promoLeadsThroughSurveyOnceThenStops() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (next(main) != null) ; // the permission requests made at start
        main.bottomNav.setSelectedItemId(R.id.home);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.findViewById(R.id.promoBanner).performClick();
        assertEquals(ServeyAct1.class.getName(), next(main).getComponent().getClassName());
        assertFalse(promo.isShowing());

        Class[] pages = {ServeyAct1.class, ServeyAct2.class, ServeyAct3.class, ServeyAct4.class, ServeyAct5.class, ServeyAct6.class};
        for (int i = 0; i < pages.length; i++) {
            assertNull(answer(pages[i], -1));
            assertEquals("Select any one answer.", ShadowToast.getTextOfLatestToast());
            // Page i leads to page i + 1, and the sixth page leads to Activity_FolderVideo while
            // currentSection holds what the promo flow set; i % 4 picks options 0, 1, 2, 3, 0, 1
            // across the six pages.
            Class want = i < 5 ? pages[i + 1] : Activity_FolderVideo.class;
            assertEquals(want.getName(), answer(pages[i], i % 4).getComponent().getClassName());
        }
        // After one full survey the promo is no longer due, so the shortcut opens no new dialog
        // and the latest dialog is still the old one.
        assertFalse(MainActivity.shouldShowPromo(main));
        main.findViewById(R.id.home_youtube).performClick();
        assertSame(promo, ShadowDialog.getLatestDialog());

        // With currentSection cleared, the last page returns to MainActivity instead of the folder
        // list.
        MainActivity.currentSection = "";
        assertEquals(MainActivity.class.getName(), answer(ServeyAct6.class, 3).getComponent().getClassName());
    }

    @Test
    public void homeShortcutShowsPromoOnlyWhileEnabled() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_youtube).performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        promo.dismiss();
        // Once promoEnabled is false, the shortcut creates no new dialog.
        SplashActivity.promoEnabled = false;
        main.findViewById(R.id.home_youtube).performClick();
        assertSame(promo, ShadowDialog.getLatestDialog());
    }
}
