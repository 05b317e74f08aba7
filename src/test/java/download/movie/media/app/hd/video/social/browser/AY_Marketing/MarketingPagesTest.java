/*
 * Tests the marketing pages from OneActivity through SixActivtiy: OneActivity's language list and
 * its two-press back exit, each page's next button leading to the following page, and
 * SixActivtiy's back and start buttons. The start button goes to BonusActivity1 or MainActivity
 * depending on SplashActivity.bonusEnabled, which the test sets for each case and leaves false at
 * the end.
 */
package download.movie.media.app.hd.video.social.browser.AY_Marketing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.Extra.BonusActivity1;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class MarketingPagesTest {

    /**
     * Builds the page fresh, clicks the given view and returns the class name of the activity that
     * click started.
     */
    private static String pressNext(Class<? extends Activity> page, int nextId) {
        Activity a = Robolectric.buildActivity(page).setup().get();
        a.findViewById(nextId).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void languageListSelectsOneAndBackNeedsTwoPresses() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
        RecyclerView list = one.languageList;
        OneActivity.LanguageAdapter adapter = (OneActivity.LanguageAdapter) list.getAdapter();
        assertEquals(8, adapter.getItemCount());
        // Clicks row 3 of the eight, then runs posted main-looper work so the selection has been
        // applied before selectedPosition and the tick are read.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.selectedPosition);
        // Compares the resource the tick drawable was created from with radio_selected.
        assertEquals(shadowOf(one.getDrawable(R.drawable.radio_selected)).getCreatedFromResId(),
                shadowOf(((android.widget.ImageView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.Image_Tick)).getDrawable()).getCreatedFromResId());
        // the flag and the tick show: opaque shapes with a size, the selected tick unlike the others
        GradientDrawable flag = (GradientDrawable) ((ImageView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.Image_Pic)).getDrawable();
        assertTrue(flag.getIntrinsicWidth() > 0);
        assertEquals(0xFF, Color.alpha(flag.getColor().getDefaultColor()));
        assertNotEquals(((GradientDrawable) ((ImageView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.Image_Tick)).getDrawable()).getColor().getDefaultColor(),
                ((GradientDrawable) ((ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Image_Tick)).getDrawable()).getColor().getDefaultColor());

        // The first back only shows the toast and keeps the page open; the second back finishes
        // it.
        one.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
        one.onBackPressed();
        assertTrue(one.isFinishing());
    }

    @Test
    public void nextAndBackMoveThroughPagesAndLastEntersApp() {
        Class[] pages = {OneActivity.class, TwoActivity.class, ThreeActivity.class, FourActivity.class, FiveActivity.class};
        // Each entry is the view id clicked as the next button of the page at the same index.
        int[] nextIds = {R.id.btnxt, 2131362185, 2131362186, 2131362187, R.id.btndone};
        for (int i = 0; i < pages.length; i++) {
            // Each page's next button leads to the following page, and FiveActivity's btndone
            // leads to SixActivtiy.
            assertEquals(i < 4 ? pages[i + 1].getName() : SixActivtiy.class.getName(), pressNext(pages[i], nextIds[i]));
        }
        SixActivtiy six = Robolectric.buildActivity(SixActivtiy.class).setup().get();
        // Back on the last page starts FiveActivity and also finishes itself.
        six.onBackPressed();
        assertEquals(FiveActivity.class.getName(), shadowOf(six).getNextStartedActivity().getComponent().getClassName());
        assertTrue(six.isFinishing());

        // bonusEnabled is static, so it is set before each start press and reset to false
        // afterwards.
        SplashActivity.bonusEnabled = false;
        assertEquals(MainActivity.class.getName(), pressNext(SixActivtiy.class, R.id.btnstart));
        SplashActivity.bonusEnabled = true;
        assertEquals(BonusActivity1.class.getName(), pressNext(SixActivtiy.class, R.id.btnstart));
        SplashActivity.bonusEnabled = false;
    }
}
