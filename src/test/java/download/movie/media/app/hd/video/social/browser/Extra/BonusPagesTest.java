/*
 * These Robolectric tests cover ten bonus pages that lead one to the next and finally to
 * MainActivity. setUp resets many static SplashActivity fields and points every bonus link at
 * LocalSite, so opened links resolve to a local server. Because those statics persist across tests
 * in one JVM, each test depends on that reset. The tests walk every page's link and next control,
 * bind a fake Custom Tabs service to check the session and the prepared link, and check back
 * presses on the first page.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import download.movie.media.app.hd.video.social.browser.AY.ExitActivity;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.LocalSite;
import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class BonusPagesTest {

    // A Custom Tabs browser that records the links it is told to prepare.
    static final List<Uri> prepared = new ArrayList<>();
    /**
     * A fake Custom Tabs service that accepts warmup and new sessions and refuses the other
     * callbacks. mayLaunchUrl appends each URL to the static prepared list, which is never
     * cleared, so entries pile up across tests.
     */
    static class Tabs extends CustomTabsService {
        @Override protected boolean warmup(long flags) { return true; }
        @Override protected boolean newSession(CustomTabsSessionToken s) { return true; }
        @Override protected boolean mayLaunchUrl(CustomTabsSessionToken s, Uri url, Bundle b, List<Bundle> o) { return prepared.add(url); }
        @Override protected Bundle extraCommand(String c, Bundle b) { return null; }
        @Override protected boolean updateVisuals(CustomTabsSessionToken s, Bundle b) { return false; }
        @Override protected boolean requestPostMessageChannel(CustomTabsSessionToken s, Uri o) { return false; }
        @Override protected int postMessage(CustomTabsSessionToken s, String m, Bundle b) { return 0; }
        @Override protected boolean validateRelationship(CustomTabsSessionToken s, int r, Uri o, Bundle b) { return false; }
        @Override protected boolean receiveFile(CustomTabsSessionToken s, Uri u, int p, Bundle b) { return false; }
    }

    /**
     * Every flag and link is assigned before each test rather than assumed, since static values
     * set by another test would otherwise carry over.
     */
    @Before
    public void setUp() throws Exception {
        SplashActivity.u0 = "";
        SplashActivity.v1 = SplashActivity.openCustomTab = SplashActivity.autoOpenBonusLink = false;
        SplashActivity.K0 = SplashActivity.B0 = SplashActivity.J0 = true;
        SplashActivity.showBonus3Ad1 = SplashActivity.showBonus4Ad1 = SplashActivity.showBonus5Ad1 = true;
        SplashActivity.showBonus6Option1 = SplashActivity.showBonus7Option1 = SplashActivity.showBonus8Option1 = SplashActivity.showBonus9Option1 = true;
        // Page n's link is LocalSite path "bn", which the walk test checks against "b" + (i + 1);
        // the first LocalSite.url call starts the server.
        SplashActivity.bonusUrl1 = LocalSite.url("b1"); SplashActivity.bonusUrl2 = LocalSite.url("b2");
        SplashActivity.bonusUrl3 = LocalSite.url("b3"); SplashActivity.bonusUrl4 = LocalSite.url("b4");
        SplashActivity.bonusUrl5 = LocalSite.url("b5"); SplashActivity.bonusUrl6 = LocalSite.url("b6");
        SplashActivity.bonusUrl7 = LocalSite.url("b7"); SplashActivity.bonusUrl8 = LocalSite.url("b8");
        SplashActivity.bonusUrl9 = LocalSite.url("b9"); SplashActivity.bonusUrl10 = LocalSite.url("b10");
        SplashActivity.l1 = LocalSite.url("l1");
    }

    @Test
    public void eachPageOpensItsLinkAndNextLeadsOnToTheApp() throws Exception {
        // The array holds eleven classes with MainActivity last, so pages[i + 1] is the expected
        // target even for the tenth page.
        Class[] pages = {BonusActivity1.class, BonusActivity2.class, BonusActivity3.class, BonusActivity4.class, BonusActivity5.class,
                BonusActivity6.class, BonusActivity7.class, BonusActivity8.class, BonusActivity9.class, BonusActivity10.class, MainActivity.class};
        int[] options = {R.id.customButton, R.id.option1, R.id.ads_1, R.id.ads4_1, R.id.ads5_1,
                R.id.option6_1, R.id.option7_1, R.id.option8_1, R.id.option9_1, R.id.customButton1};
        int[] nexts = {R.id.changeOption, R.id.changeOption2, R.id.save, R.id.save4, R.id.save5,
                2131362709, 2131362710, 2131362711, 2131362712, R.id.changeOption1};
        // Each page is built fresh rather than followed from the previous intent; its option must
        // open its own link with ACTION_VIEW.
        for (int i = 0; i < 10; i++) {
            Activity page = (Activity) Robolectric.buildActivity(pages[i]).setup().get();
            page.findViewById(options[i]).performClick();
            Intent tab = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(LocalSite.url("b" + (i + 1)), tab.getDataString());
            // The eighth page (index 7) keeps its picker under a different id from the others.
            RecyclerView picker = page.findViewById(i == 7 ? R.id.recyclerView : R.id.recycler);
            // On the third, fourth and eighth pages (indexes 2, 3 and 7), advancing with nothing
            // picked must start nothing and show a toast. Picking row 1 then lets the second press
            // go on.
            if (i == 2 || i == 3 || i == 7) {
                page.findViewById(nexts[i]).performClick();
                assertNull(shadowOf(page).getNextStartedActivity());
                assertEquals("Please select any one...", ShadowToast.getTextOfLatestToast());
                picker.findViewHolderForAdapterPosition(1).itemView.performClick();
            }
            page.findViewById(nexts[i]).performClick();
            // The looper is drained before reading, so a start posted by the next control is still
            // counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i + 1].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bindsTheCustomTabsBrowserAndPreparesTheLink() {
        String pkg = "org.local.browser";
        ResolveInfo view = new ResolveInfo();
        view.activityInfo = new android.content.pm.ActivityInfo();
        view.activityInfo.packageName = pkg;
        view.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), view);
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg);
        ResolveInfo svc = new ResolveInfo();
        svc.serviceInfo = new ServiceInfo();
        svc.serviceInfo.packageName = pkg;
        svc.serviceInfo.name = "Tabs";
        svc.filter = new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(bind, svc);
        Tabs tabs = Robolectric.buildService(Tabs.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(pkg, "Tabs"), tabs.onBind(bind));

        BonusActivity1 page = Robolectric.buildActivity(BonusActivity1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the page must hold a session, the service must have been asked to prepare
        // SplashActivity.l1, and the opened tab must carry the session binder extra.
        assertNotNull(page.session);
        assertTrue(prepared.contains(Uri.parse(SplashActivity.l1)));
        page.findViewById(R.id.customButton).performClick();
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashActivity.bonusUrl1, tab.getDataString());
        assertNotNull(tab.getExtras().getBinder("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void backFromFirstPageShowsExitOrLeavesAsSettingsSay() {
        // With r0 set to "show", back starts ExitActivity. With r0 empty, the first back starts
        // nothing and keeps the page open, and the second back finishes it.
        SplashActivity.r0 = "show";
        BonusActivity1 page = Robolectric.buildActivity(BonusActivity1.class).setup().get();
        page.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        SplashActivity.r0 = "";
        page.onBackPressed();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
