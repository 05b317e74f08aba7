/*
 * Runs the second bonus screen, which pre-loads the link in SplashActivity.m1 and opens it at once
 * in a Custom Tab when SplashActivity.v1 is set. SplashActivity flags show or hide two option
 * views, a native ad and a collapsible banner. A single BonusOption2ClickListener class serves
 * five views, told apart by an index. The next button goes through BonusNext2ClickListener and an
 * ad step to BonusActivity3, and back finishes the screen after an ad.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

public class BonusActivity2 extends AppCompatActivity {

    /**
     * These three images get listener indices 2, 3 and 4 in onCreate.
     */
    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;
    public CustomTabsClient client;
    public CustomTabsSession session;
    // Warms up the browser and pre-loads the link once the Custom Tabs service is bound
    public final CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
            client = customTabsClient;
            client.warmup(0L);
            session = client.newSession(new CustomTabsCallback());
            // Pre-loads the same link that onCreate may open.
            session.mayLaunchUrl(Uri.parse(SplashActivity.m1), null, null);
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
        setContentView(R.layout.activity_bonus2);

        if (client == null) {
            String packageName = CustomTabsClient.getPackageName(this, null);
            if (packageName != null) {
                CustomTabsClient.bindCustomTabsService(this, packageName, connection);
            }
        }

        // This launch does not wait for the bind above, so session may still be null.
        if (SplashActivity.v1) {
            new CustomTabsIntent.Builder(session)
                    .build()
                    .launchUrl(this, Uri.parse(SplashActivity.m1));
        }



        // B0 and L0 control option1 and option2 independently, so either, both or neither can
        // show.
        if (SplashActivity.B0) {
            findViewById(R.id.option1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option1).setVisibility(View.GONE);
        }


        if (SplashActivity.L0) {
            findViewById(R.id.option2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option2).setVisibility(View.GONE);
        }



        // c1 gates the native ad and U0 the collapsible banner, so both ads can appear together.
        if (SplashActivity.c1) {
            NativeAdManager.showNativeAd(this, findViewById(R.id.native_ads));
        }

        if (SplashActivity.U0) {
            // The helper gets banner_container and is registered on the window's root content
            // view.
            new CollapsibleBannerHelper(this, findViewById(R.id.banner_container)).register(findViewById(android.R.id.content));
        }


        // Indices 0 and 1 mark the two options and 2 to 4 the three images; all five share one
        // listener class.
        findViewById(R.id.option1).setOnClickListener(new BonusOption2ClickListener(this, 0));
        findViewById(R.id.option2).setOnClickListener(new BonusOption2ClickListener(this, 1));
        findViewById(R.id.changeOption2).setOnClickListener(new BonusNext2ClickListener(this));

        firstImage = findViewById(R.id.firstImg);
        secondImage = findViewById(R.id.secondImg);
        thirdImage = findViewById(R.id.thirdImg);

        firstImage.setOnClickListener(new BonusOption2ClickListener(this, 2));
        secondImage.setOnClickListener(new BonusOption2ClickListener(this, 3));
        thirdImage.setOnClickListener(new BonusOption2ClickListener(this, 4));

    }


    @Override
    public void onBackPressed() {
        // The screen closes only once the ad step reports it has finished.
        AdHandler.getInstance().showAdAlternate(BonusActivity2.this, new BonusClose2AdCallback(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unbinding when the service never connected, because client is then still null.
        if (client != null) {
            unbindService(connection);
        }
    }

}
