/*
 * Runs the ninth bonus screen. It binds the Custom Tabs service, may open SplashActivity.bonus9Url
 * at once, and shows its two option rows, native ad and collapsible banner only when
 * SplashActivity's bonus-9 flags allow. The option rows and six icons all go to
 * BonusOption9ClickListener, which gets indexes 0 to 7. The next button waits for AdHandler's
 * interval ad and then starts BonusActivity10; back finishes after the alternate ad.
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

public class BonusActivity9 extends AppCompatActivity {


    /**
     * These six icons are held as fields and get their listeners at the end of onCreate.
     */
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public ImageView fifthIcon;
    public ImageView sixthIcon;

    /**
     * Set by the connection callback and cleared on disconnect; onDestroy checks it before
     * unbinding.
     */
    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;

    public final CustomTabsServiceConnection customTabsConnection = new CustomTabsServiceConnection() {

        // Once the browser service is bound, warm it up and pre-load the bonus page
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            BonusActivity9.this.customTabsClient = client;
            BonusActivity9.this.customTabsClient.warmup(0L);
            BonusActivity9.this.customTabsSession = BonusActivity9.this.customTabsClient.newSession(new CustomTabsCallback());
            BonusActivity9.this.customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus9Url), null, null);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            BonusActivity9.this.customTabsClient = null;
            BonusActivity9.this.customTabsSession = null;
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus9);

        // Fields start null, so this check passes on every new instance and binding is attempted.
        if (customTabsClient == null) {
            final String customTabPackageName = CustomTabsClient.getPackageName(this, null);
            if (customTabPackageName != null) {
                CustomTabsClient.bindCustomTabsService(this, customTabPackageName, customTabsConnection);
            }
        }


        // The connection callback has not run yet, so the tab opens with a null session and
        // without the prefetch.
        if (SplashActivity.openCustomTab){
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();
            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus9Url));
        }

        if (SplashActivity.showBonus9Option1){
            findViewById(R.id.option9_1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option9_1).setVisibility(View.GONE);
        }
        if (SplashActivity.showBonus9Option2){
            findViewById(R.id.option9_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option9_2).setVisibility(View.GONE);
        }


        // The native ad loads into big_native only when its flag is set; the view is left alone
        // otherwise.
        if (SplashActivity.showBonus9Native){
            NativeAdManager.showNativeAd(this, findViewById(R.id.big_native));
        }
        if (SplashActivity.showBonus9Banner){
            LinearLayout adContainers2 = findViewById(R.id.ad_view_container);
            CollapsibleBannerHelper collapsibleBannerHelper = new CollapsibleBannerHelper(this, adContainers2);
            final View contentView = findViewById(android.R.id.content);
            collapsibleBannerHelper.register(contentView);
        }

        // The rows take indexes 0 and 1; the icons continue from 2, so all eight sources differ.
        findViewById(R.id.option9_1).setOnClickListener(new BonusOption9ClickListener(this,0));
        findViewById(R.id.option9_2).setOnClickListener(new BonusOption9ClickListener(this,1));

        // overridePendingTransition(0, 0) runs in the same callback, right after startActivity, so
        // the switch has no animation.
        findViewById(R.id.btn_next_bonus9).setOnClickListener(view -> AdHandler.getInstance().showAdAtInterval(BonusActivity9.this, () -> {
            startActivity(new Intent(BonusActivity9.this, BonusActivity10.class));
            overridePendingTransition(0, 0);
        }));



        firstIcon = findViewById(R.id.icon_one);
        secondIcon = findViewById(R.id.icon_two);
        thirdIcon = findViewById(R.id.icon_three);
        fourthIcon = findViewById(R.id.icon_four);
        fifthIcon = findViewById(R.id.icon_five);
        sixthIcon = findViewById(R.id.icon_six);

        // The icons map in order to indexes 2 to 7, from the first icon to the sixth.
        firstIcon.setOnClickListener(new BonusOption9ClickListener(this,2));
        secondIcon.setOnClickListener(new BonusOption9ClickListener(this,3));
        thirdIcon.setOnClickListener(new BonusOption9ClickListener(this,4));
        fourthIcon.setOnClickListener(new BonusOption9ClickListener(this,5));
        fifthIcon.setOnClickListener(new BonusOption9ClickListener(this,6));
        sixthIcon.setOnClickListener(new BonusOption9ClickListener(this,7));





    }

    @Override
    public final void onBackPressed() {
        // finish runs only when AdHandler invokes the callback after its alternate ad.
        AdHandler.getInstance().showAdAlternate(this, () -> BonusActivity9.this.finish());

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A non-null client means the connection completed, so there is a binding to release.
        if (customTabsClient != null) {
            unbindService(customTabsConnection);
        }
    }


}
