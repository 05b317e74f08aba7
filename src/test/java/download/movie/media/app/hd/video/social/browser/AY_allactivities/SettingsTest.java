/*
 * Robolectric tests of the settings screen and of how the browser follows stored preferences. The
 * UpNavigation shadow does the system's part of up navigation, so the test can see the screen
 * close and MainActivity start. choose() opens a ListPreference's dialog and taps an entry, as a
 * user does. The first test picks a home page and a download limit, then checks the summaries, the
 * stored strings and FragmentBrowser's static fields, and after going up it restarts MainActivity
 * to see both values read back. The second test writes the preference directly and checks that the
 * browser tracks it.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import static download.movie.media.app.hd.video.social.browser.AY_allfragments.BrowserRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentSettings;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // the system's part of Activity.navigateUpTo, which Robolectric's activity controller refuses: the parent comes to the
    // front and this screen closes
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // realActivity is the activity this shadow wraps; starting the up intent before
            // finishing lets the test read it back with getNextStartedActivity.
            realActivity.startActivity(upIntent);
            realActivity.finish();
            return true;
        }
    }

    @Before
    public void setUp() {
        reset();
    }

    // Opens the list of a setting and picks one entry, as a user does.
    static ListPreference choose(FragmentSettings f, String key, int index) {
        // The key must match a preference on this screen; an unknown key returns null here and
        // fails at performClick.
        ListPreference p = f.findPreference(key);
        p.performClick();
        idle();
        // The preference's choice dialog is the most recently shown dialog; the cast expects the
        // androidx AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the entry at index; the null view and the id equal to the position are enough for
        // the list's click listener.
        d.getListView().performItemClick(null, index, index);
        // Lets the dialog close and the preference-change handling run before the caller reads the
        // summary.
        idle();
        return p;
    }

    @Test
    @Config(shadows = UpNavigation.class)
    public void homePageAndDownloadLimitAreChosenStoredAndUsed() {
        MainActivity a = start(new Intent());
        // action_sitetool is the menu item that leads to SettingsActivityMain.
        menu(a, R.id.action_sitetool);
        Intent next = shadowOf(a).getNextStartedActivity();
        SettingsActivityMain s = Robolectric.buildActivity(SettingsActivityMain.class, next).setup().get();
        FragmentSettings f = (FragmentSettings) s.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        assertEquals("Bing", choose(f, "HomePageKey", 1).getSummary().toString());
        // Index 2 of the download limit list is the value "3", shown as the summary and stored as
        // a string.
        assertEquals("3", choose(f, "downloadLimitKey", 2).getSummary().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(s);
        assertEquals("https://www.bing.com", prefs.getString("HomePageKey", null));
        assertEquals("3", prefs.getString("downloadLimitKey", null));
        // The choice reaches FragmentBrowser's static fields right away; the limit is stored as
        // the string "3" and read as the int 3.
        assertEquals("https://www.bing.com", FragmentBrowser.homePageUrl);
        assertEquals(3, FragmentBrowser.downloadLimit);

        // With UpNavigation installed, the home button starts MainActivity and finishes the
        // settings screen.
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // Overwriting both static fields means the asserts after the restart pass only if
        // MainActivity reads them from preferences again.
        FragmentBrowser.homePageUrl = null;
        FragmentBrowser.downloadLimit = 1;
        MainActivity b = start(new Intent());
        assertEquals(3, FragmentBrowser.downloadLimit);
        // browser_shortcut_5 loads the current home page URL.
        b.findViewById(R.id.browser_shortcut_5).performClick();
        assertEquals("https://www.bing.com", loaded());
    }

    @Test
    public void browserFollowsHomePageKeyAsWritten() throws Exception {
        MainActivity a = start(new Intent());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // Any URL string written under HomePageKey is used as it stands, not only an entry from
        // the settings list.
        prefs.edit().putString("HomePageKey", page("home.html")).commit();
        // Lets the preference listener run before FragmentBrowser's static field is checked.
        idle();
        assertEquals(page("home.html"), FragmentBrowser.homePageUrl);
        prefs.edit().putString("downloadLimitKey", "2").commit();
        // Changing a different key must leave the home page unchanged.
        assertEquals(page("home.html"), FragmentBrowser.homePageUrl);
        a.findViewById(R.id.browser_shortcut_5).performClick();
        assertEquals(page("home.html"), loaded());
    }
}
