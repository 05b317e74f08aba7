/*
 * Drives one screen in a chain of bonus screens. On creation it binds to a browser's Custom Tabs
 * service and may open SplashActivity.bonus6Url in a custom tab at once. Static flags on
 * SplashActivity decide whether the two option rows, the native ad and the collapsible banner
 * appear. Each option and icon click goes to BonusOption6ClickListener with its own index. The
 * next button waits for AdHandler's interval ad before starting BonusActivity7, and back waits for
 * the alternate ad before finishing.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class BonusActivity6 extends AppCompatActivity {

    /**
     * Set only by the connection callback and cleared on disconnect; onDestroy unbinds only while
     * it is non-null.
     */
    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;

    /**
     * Binding is asynchronous, so these callbacks run on the main thread only after onCreate has
     * returned.
     */
    public final CustomTabsServiceConnection customTabsConnection = new CustomTabsServiceConnection() {

        // Once the browser service is bound, warm it up and pre-load the bonus page
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            BonusActivity6.this.customTabsClient = client;
            BonusActivity6.this.customTabsClient.warmup(0L);
            // mayLaunchUrl and the tab builder both work through a session; the plain
            // CustomTabsCallback ignores navigation events.
            BonusActivity6.this.customTabsSession = BonusActivity6.this.customTabsClient.newSession(new CustomTabsCallback());
            BonusActivity6.this.customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus6Url), null, null);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes onDestroy skip unbindService for a connection the service
            // has already dropped.
            BonusActivity6.this.customTabsClient = null;
            BonusActivity6.this.customTabsSession = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus6);

        // Fields start null and onCreate runs once per instance, so this branch binds on every new
        // instance.
        if (customTabsClient == null) {
            final String customTabPackageName = CustomTabsClient.getPackageName(this, null);
            // getPackageName gives null when no installed browser supports Custom Tabs; then
            // nothing is bound, but launchUrl can still open the page through a plain view intent.
            if (customTabPackageName != null) {
                CustomTabsClient.bindCustomTabsService(this, customTabPackageName, customTabsConnection);
            }
        }


        // The connection has not called back yet, so customTabsSession is still null here and the
        // tab opens without the warmed session.
        if (SplashActivity.openCustomTab){
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();
            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus6Url));
        }

        if (SplashActivity.showBonus6Option1){
            findViewById(R.id.option6_1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option6_1).setVisibility(View.GONE);
        }
        if (SplashActivity.showBonus6Option2){
            findViewById(R.id.option6_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option6_2).setVisibility(View.GONE);
        }



        if (SplashActivity.showBonus6Native){
            NativeAdManager.showNativeAd(this, findViewById(R.id.big_native));
        }
        if (SplashActivity.showBonus6Banner){
            LinearLayout adContainers2 = findViewById(R.id.ad_view_container);
            CollapsibleBannerHelper collapsibleBannerHelper = new CollapsibleBannerHelper(this, adContainers2);

            final View contentView = findViewById(android.R.id.content);
            collapsibleBannerHelper.register(contentView);
        }


        // Indexes 0 and 1 mark the two option rows; the icons below take 2 to 4, so each listener
        // can tell its source apart.
        findViewById(R.id.option6_1).setOnClickListener(new BonusOption6ClickListener(this,0));
        findViewById(R.id.option6_2).setOnClickListener(new BonusOption6ClickListener(this,1));

        // The new screen starts only in AdHandler's callback, and overridePendingTransition(0, 0)
        // switches without an animation.
        findViewById(R.id.btn_next_bonus6).setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(BonusActivity6.this, () -> {
            startActivity(new Intent(BonusActivity6.this, BonusActivity7.class));
            overridePendingTransition(0, 0);
        }));


        firstIcon = findViewById(R.id.image_first);
        secondIcon = findViewById(R.id.image_second);
        thirdIcon = findViewById(R.id.image_third);

        firstIcon.setOnClickListener(new BonusOption6ClickListener(this,2));
        secondIcon.setOnClickListener(new BonusOption6ClickListener(this,3));
        thirdIcon.setOnClickListener(new BonusOption6ClickListener(this,4));



    }

    @Override
    public final void onBackPressed() {
        // finish is deferred to the ad callback, so the screen stays open until AdHandler calls
        // it.
        AdHandler.getInstance().showAdAlternate(this, () -> BonusActivity6.this.finish());

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (customTabsClient != null) {
            unbindService(customTabsConnection);
        }
    }


}
