/*
 * Runs the seventh bonus screen in the same way as the sixth. It binds the Custom Tabs service,
 * may open SplashActivity.bonus7Url right away, and shows the option rows, native ad and
 * collapsible banner only when SplashActivity's bonus-7 flags allow it. The option rows pass
 * indexes 0 and 1 to BonusLink7ClickListener. The next button leads to BonusActivity8 after
 * AdHandler's interval ad, and back finishes after the alternate ad.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CollapsibleBannerHelper;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public class BonusActivity7 extends AppCompatActivity {

    /**
     * Filled in by the connection callback; a null value tells onDestroy that there is no binding
     * to release.
     */
    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;

    public final CustomTabsServiceConnection customTabsConnection = new CustomTabsServiceConnection() {

        // Once the browser service is bound, warm it up and pre-load the bonus page
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            BonusActivity7.this.customTabsClient = client;
            // Warming and then hinting bonus7Url lets the browser start loading before the user
            // opens the tab.
            BonusActivity7.this.customTabsClient.warmup(0L);
            BonusActivity7.this.customTabsSession = BonusActivity7.this.customTabsClient.newSession(new CustomTabsCallback());
            BonusActivity7.this.customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus7Url), null, null);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // The service dropped the link, so both references are cleared and onDestroy will not
            // unbind.
            BonusActivity7.this.customTabsClient = null;
            BonusActivity7.this.customTabsSession = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus7);

        // This is always true on a new instance, so a bind is attempted on each creation.
        if (customTabsClient == null) {
            final String customTabPackageName = CustomTabsClient.getPackageName(this, null);
            if (customTabPackageName != null) {
                CustomTabsClient.bindCustomTabsService(this, customTabPackageName, customTabsConnection);
            }
        }


        // Binding completes later, so the builder gets a null session and the launch runs without
        // the prefetch.
        if (SplashActivity.openCustomTab){
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();
            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus7Url));
        }

        // Each row is set VISIBLE or GONE explicitly, so a hidden row takes no space in the
        // layout.
        if (SplashActivity.showBonus7Option1){
            findViewById(R.id.option7_1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option7_1).setVisibility(View.GONE);
        }
        if (SplashActivity.showBonus7Option2){
            findViewById(R.id.option7_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option7_2).setVisibility(View.GONE);
        }


        if (SplashActivity.showBonus7Native){
            NativeAdManager.showNativeAd(this, findViewById(R.id.big_native));
        }
        if (SplashActivity.showBonus7Banner){
            LinearLayout adContainers2 = findViewById(R.id.ad_view_container);
            CollapsibleBannerHelper collapsibleBannerHelper = new CollapsibleBannerHelper(this, adContainers2);

            final View contentView = findViewById(android.R.id.content);
            collapsibleBannerHelper.register(contentView);
        }


        // Index 0 or 1 tells the shared listener class which row was tapped.
        findViewById(R.id.option7_1).setOnClickListener(new BonusLink7ClickListener(this,0));
        findViewById(R.id.option7_2).setOnClickListener(new BonusLink7ClickListener(this,1));

        // The intent is built inside the ad callback, so navigation waits until AdHandler lets it
        // proceed.
        findViewById(R.id.btn_next_bonus7).setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(BonusActivity7.this, () -> {
            startActivity(new Intent(BonusActivity7.this, BonusActivity8.class));
            overridePendingTransition(0, 0);
        }));



    }

    @Override
    public final void onBackPressed() {
        // Back navigation waits for the alternate ad's callback before finishing.
        AdHandler.getInstance().showAdAlternate(this, () -> BonusActivity7.this.finish());

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unbindService runs only while a client is held, which matches a completed connection.
        if (customTabsClient != null) {
            unbindService(customTabsConnection);
        }
    }


}
