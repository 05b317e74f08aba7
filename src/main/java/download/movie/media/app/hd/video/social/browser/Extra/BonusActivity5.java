/*
 * Runs the fifth bonus screen, which has no selection list. Two optional link buttons and three
 * images send taps to BonusOption5ClickListener, each with its own index, and native and banner
 * ads appear only when SplashActivity flags allow. Custom Tabs follows the same pattern as the
 * earlier bonus screens: bind at creation, hint bonus5Link once connected, and unbind in onDestroy
 * only if a client was stored. Save needs no prior choice; it goes through
 * AdHandler.showAdAtInterval and opens BonusActivity6 without a transition animation.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.app.Activity;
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

public class BonusActivity5 extends AppCompatActivity
{
    public ImageView topImage;
    public ImageView bottomImage;
    public ImageView middleImage;

    /**
     * Set by serviceConnection's callback and cleared on disconnect. A non-null client is what
     * makes onDestroy unbind.
     */
    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus5);

        // A fresh instance has no client, so binding is tried unless getPackageName finds no
        // Custom Tabs browser and returns null.
        if (customTabsClient == null)
        {
            String packageName = CustomTabsClient.getPackageName(this, null);
            if (packageName != null) {
                CustomTabsClient.bindCustomTabsService(this, packageName, serviceConnection);
            }
        }

        // Because the session is set only by the connection callback, this launch uses whatever
        // session value exists at this point.
        if(SplashActivity.autoOpenBonusLink)
      {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();

            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus5Link));
        }

        // Visibility is set in both branches, so only the flag decides. The listeners attached
        // later stay on the views even when GONE.
        if(SplashActivity.showBonus5Ad1)
            findViewById(R.id.ads5_1).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ads5_1).setVisibility(View.GONE);

        if(SplashActivity.showBonus5Ad2)
            findViewById(R.id.ads5_2).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ads5_2).setVisibility(View.GONE);

        if(SplashActivity.showBonus5Native)
        {
            LinearLayout nativeAdContainerFR = findViewById(R.id.native_container);
            NativeAdManager.showNativeAd(this, nativeAdContainerFR);
        }

        if(SplashActivity.showBonus5Banner)
        {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            CollapsibleBannerHelper bannerManager = new CollapsibleBannerHelper(this, bannerContainer);
            bannerManager.register(findViewById(android.R.id.content));
        }

        // Indices 0 and 1 mark the two link buttons; the images below use 2, 3 and 4.
        findViewById(R.id.ads5_1).setOnClickListener(new BonusOption5ClickListener(this, 0));
        findViewById(R.id.ads5_2).setOnClickListener(new BonusOption5ClickListener(this, 1));

        findViewById(R.id.save5).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the earlier screens, no selection is checked before the ad step.
                AdHandler.getInstance().showAdAtInterval(BonusActivity5.this, new AdHandler.AdCallback()
                {
                    @Override
                    public void onAdFinished()
                    {
                        Activity activity = BonusActivity5.this;
                        startActivity(new Intent(activity, BonusActivity6.class));
                        // overridePendingTransition(0, 0) turns off the enter and exit animations
                        // for this switch.
                        activity.overridePendingTransition(0, 0);
                    }
                });
            }
        });

        topImage = findViewById(R.id.top);
        bottomImage = findViewById(R.id.bottom);
        middleImage = findViewById(R.id.middle);

        // Each image gets its own index, top 2, bottom 3 and middle 4, so one listener class
        // handles all five tap targets.
        topImage.setOnClickListener(new BonusOption5ClickListener(this, 2));
        bottomImage.setOnClickListener(new BonusOption5ClickListener(this, 3));
        middleImage.setOnClickListener(new BonusOption5ClickListener(this, 4));
    }

    @Override
    public void onBackPressed()
    {
        // The screen is not closed here; it finishes only when AdHandler runs this callback.
        AdHandler.getInstance().showAdAlternate(this, () ->
        {
            finish();
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // unbindService runs only when a client is held, so it is skipped if the connection never
        // completed or was cleared by a disconnect.
        if (customTabsClient != null)
            unbindService(serviceConnection);
    }

    // Warms up the browser and pre-loads the bonus link once the Custom Tabs service is bound
    public final CustomTabsServiceConnection serviceConnection = new CustomTabsServiceConnection()
    {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient c)
        {
            customTabsClient = c;
            // warmup's 0L is its flags value. mayLaunchUrl gets no extras and no list of other
            // URLs, so it hints only bonus5Link.
            customTabsClient.warmup(0L);
            customTabsSession = customTabsClient.newSession(new CustomTabsCallback());
            customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus5Link), null, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // With both fields cleared, onDestroy no longer unbinds.
            customTabsClient = null;
            customTabsSession = null;
        }
    };
}
