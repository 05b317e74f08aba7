/*
 * Runs the first bonus screen, which binds to a Custom Tabs browser service to pre-load the link
 * in SplashActivity.l1. It opens that link in a Custom Tab at once when SplashActivity.v1 is set,
 * and SplashActivity flags decide whether a button and a banner are shown. The next button goes
 * through BonusNext1ClickListener and an ad step to BonusActivity2. Back either goes through an ad
 * to ExitActivity or uses a two-press exit, whose flag BonusBackPressReset1Runnable clears.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class BonusActivity1 extends AppCompatActivity {

    /**
     * Set by the connection callback and cleared on disconnect; onDestroy unbinds only while it is
     * non-null.
     */
    public CustomTabsClient client;
    /**
     * Stays null until the service connects, and becomes null again on disconnect.
     */
    public CustomTabsSession session;
    // Warms up the browser and pre-loads the link once the Custom Tabs service is bound
    public final CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
            client = customTabsClient;
            client.warmup(0L);
            session = client.newSession(new CustomTabsCallback());
            // The two nulls pass no extra options and no list of other likely links.
            session.mayLaunchUrl(Uri.parse(SplashActivity.l1), null, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            client = null;
            session = null;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus1);

        if (client == null) {
            // A null package list lets the library pick the default Custom Tabs provider; when
            // none exists it returns null and nothing is bound.
            String packageName = CustomTabsClient.getPackageName(this, null);
            if (packageName != null) {
                CustomTabsClient.bindCustomTabsService(this, packageName, connection);
            }
        }

        // Binding is asynchronous, so session may still be null here, and the tab is then built
        // without one.
        if (SplashActivity.v1) {
            new CustomTabsIntent.Builder(session)
                    .build()
                    .launchUrl(this, Uri.parse(SplashActivity.l1));
        }

        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        if (SplashActivity.K0) {
            findViewById(R.id.customButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.customButton).setVisibility(View.GONE);

        }

        if (SplashActivity.T0) {
            NativeAdBannerManager.showBannerAd(this, findViewById(R.id.banner_container));
        }

        // BrowserActionClickListener is shared with BonusActivity10; this screen passes 0 where
        // that one passes 1.
        findViewById(R.id.customButton).setOnClickListener(new BrowserActionClickListener(this, 0));
        findViewById(R.id.changeOption).setOnClickListener(new BonusNext1ClickListener(this));
    }

    /**
     * Set by the first back press and cleared 2000 ms later by BonusBackPressReset1Runnable.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // r0 is read with equals, so it must be non-null whenever back is pressed.
        if (SplashActivity.r0.equals("show")) {
            AdHandler.getInstance().showAdAlternate(BonusActivity1.this, new BonusExit1AdCallback(this));
        } else {
            // Example: a press at 0 ms sets the flag and shows the toast, and a press at 1500 ms
            // finds it true and calls finishAffinity. A press at 2500 ms finds the flag already
            // reset and starts the cycle again.
            if (backPressedOnce) {
                finishAffinity();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            // A Handler built without a looper uses the main looper here, because onBackPressed
            // runs on the main thread.
            new Handler().postDelayed(new BonusBackPressReset1Runnable(this), 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A bind that never reached onCustomTabsServiceConnected leaves client null, so no unbind
        // is made here.
        if (client != null) {
            unbindService(connection);
        }
    }
}
