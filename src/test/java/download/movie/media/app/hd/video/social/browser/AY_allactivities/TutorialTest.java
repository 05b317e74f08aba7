/*
 * Robolectric test of the screen that the browser's tabs button opens. It checks that the screen
 * shows the permissions page and asks for storage permission, steps with Next and Prev through its
 * four pages, and returns to MainActivity from Finish. find() searches the view tree depth-first
 * for a TextView whose text matches exactly.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import static download.movie.media.app.hd.video.social.browser.AY_allfragments.BrowserRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import download.movie.media.app.hd.video.social.browser.R;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        reset();
    }

    // The view on screen showing the given text, or null.
    static TextView find(View v, String text) {
        // Only a whole-text match counts, and the first hit in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void tabsButtonRunsTutorialBackToMain() {
        MainActivity a = start(new Intent());
        // Despite its name, the tabs button launches TutirialActivity and finishes MainActivity.
        browser(a).tabsButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TutirialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        TutirialActivity t = Robolectric.buildActivity(TutirialActivity.class, next).setup().get();
        View root = t.getWindow().getDecorView();
        assertNotNull(find(root, t.getString(R.string.required_permissions)));
        // The permission request made when the screen opens must include WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(t).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        find(root, "Next").performClick();
        assertNotNull(find(root, t.getString(R.string.player_step1)));
        // Prev from the second page returns to the permissions page.
        find(root, "Prev").performClick();
        assertNotNull(find(root, t.getString(R.string.required_permissions)));
        // The remaining pages, in order after the permissions page, are player_step1, hidden_files
        // and privacy.
        for (int title : new int[]{R.string.player_step1, R.string.hidden_files, R.string.privacy}) {
            find(root, "Next").performClick();
            assertNotNull(find(root, t.getString(title)));
        }
        // On the last page Next is gone and Finish takes its place.
        assertNull(find(root, "Next"));
        find(root, "Finish").performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertTrue(t.isFinishing());
    }
}
