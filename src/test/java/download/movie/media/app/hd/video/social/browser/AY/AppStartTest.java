/*
 * Drives the app's start under Robolectric: each test writes settings.json into the app's files
 * directory, builds SplashActivity and checks which screen it starts next. The first test also
 * runs a PartnerBackend, follows the splash into MainActivity and prints that screen's navigation
 * and browser page texts. The second test checks how marketingEnabled and bonusEnabled choose
 * between OneActivity and BonusActivity1. SplashActivity's static fields are saved before each
 * test and restored after it, so values the splash writes during one test do not carry into the
 * next.
 */
package download.movie.media.app.hd.video.social.browser.AY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import download.movie.media.app.hd.video.social.browser.AY_Marketing.OneActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.AY_allfragments.FragmentBrowser;
import download.movie.media.app.hd.video.social.browser.Extra.BonusActivity1;
import download.movie.media.app.hd.video.social.browser.R;
import partnerbackend.PartnerBackend;
import unified.vpn.sdk.SdkStart;
import unified.vpn.sdk.UnifiedSdk;

// The app's start: the SDK's init provider, then the launcher SplashActivity, which opens the next screen.
// Also the README's run: it prints the screen MainActivity shows.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Values of SplashActivity's declared fields in getDeclaredFields order; restoreSettings
     * writes them back by index in that same order.
     */
    private final List<Object> saved = new ArrayList<>();

    @Before
    public void saveSettings() throws Exception {
        for (Field f : SplashActivity.class.getDeclaredFields()) {
            saved.add(f.get(null));
        }
    }

    @After
    public void restoreSettings() throws Exception {
        Field[] fields = SplashActivity.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].set(null, saved.get(i));
        }
    }

    @Test
    public void splashOpensMainOnTheBrowserPage() throws Exception {
        // Stopped in the finally block, so the backend shuts down even when an assertion fails.
        PartnerBackend backend = new PartnerBackend("127.0.0.1", "us");
        try {
            Application app = SdkStart.init();
            // The value start(0) returns becomes the x1 setting, and after setup the test expects
            // SplashActivity.x1 to equal backend.url().
            settings(app, "{\"x1\": \"" + backend.start(0) + "\"}");
            // setup runs create, start and resume, so the splash has read the settings and started
            // its next screen before the checks run.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(backend.url(), SplashActivity.x1);
            assertNotNull(UnifiedSdk.getInstance().getBackend());
            assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("downloadServiceID"));
            assertTrue(splash.isFinishing());
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Runs posted main-thread work so the fragment transaction has committed before the
            // framelayout's fragment is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
            assertEquals(R.id.browser, nav.getSelectedItemId());
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
            assertTrue(page instanceof FragmentBrowser);

            System.out.println("Screen: " + main.getClass().getName() + " (VPN backend " + SplashActivity.x1 + ")");
            Menu items = nav.getMenu();
            StringBuilder line = new StringBuilder("Bottom navigation:");
            for (int i = 0; i < items.size(); i++) {
                // The checked item is wrapped in brackets, so a three-item menu whose second item
                // is checked prints as A [B] C.
                line.append(items.getItem(i).isChecked() ? " [" : " ").append(items.getItem(i).getTitle()).append(items.getItem(i).isChecked() ? "]" : "");
            }
            System.out.println(line);
            System.out.println("Browser page:");
            printTexts(page.requireView());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void settingsSendSplashToMarketingOrBonusPages() throws Exception {
        Application app = SdkStart.init();
        settings(app, "{\"marketingEnabled\": true, \"bonusEnabled\": true}");
        assertEquals(OneActivity.class.getName(), nextAfterSplash());
        settings(app, "{\"bonusEnabled\": true}");
        assertEquals(BonusActivity1.class.getName(), nextAfterSplash());
    }

    /**
     * Overwrites settings.json in the app's files directory as UTF-8; the splash built after this
     * call sees the new content.
     */
    private static void settings(Application app, String json) throws Exception {
        Files.write(new File(app.getFilesDir(), "settings.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a new splash on every call, so each call reads the current settings file.
     */
    private static String nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Depth-first walk that prints visible text only: hidden views and their whole subtrees are
     * skipped, and an empty TextView with a hint prints the hint in parentheses, so an empty field
     * hinted Search prints (Search).
     */
    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() == 0 && ((TextView) v).getHint() != null) {
                text = "(" + ((TextView) v).getHint() + ")";
            }
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
