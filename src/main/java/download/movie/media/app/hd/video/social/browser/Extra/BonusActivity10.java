/*
 * Runs a bonus screen that pre-loads the link in SplashActivity.u1 and opens it at once in a
 * Custom Tab when SplashActivity.v1 is set. It shows or hides a button and a native ad by
 * SplashActivity flags and lists twelve country entries through MyAdapter. The next button goes
 * through BonusNext10ClickListener and an ad step to MainActivity. Back shows an ad and closes the
 * screen through BonusClose10AdCallback. The client and session fields are shared by the service
 * connection, onCreate and onDestroy, just as in BonusActivity1.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_IntroAct.MyAdapter;
import download.movie.media.app.hd.video.social.browser.AY_IntroAct.MyItem;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity10 extends AppCompatActivity {

    /**
     * Filled once in onCreate with the fixed country list.
     */
    public RecyclerView recyclerView;

    public CustomTabsClient client;
    public CustomTabsSession session;

    // Warms up the browser and pre-loads the link once the Custom Tabs service is bound
    public final CustomTabsServiceConnection connection = new CustomTabsServiceConnection() {
        @Override
        public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient customTabsClient) {
            client = customTabsClient;
            client.warmup(0L);
            session = client.newSession(new CustomTabsCallback());
            // Pre-loads the same link that the launch in onCreate opens, so both read
            // SplashActivity.u1.
            session.mayLaunchUrl(Uri.parse(SplashActivity.u1), null, null);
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
        setContentView(R.layout.activity_bonus10);

        // The bind completes later, so the launch below may run with a null session.
        if (client == null) {
            String packageName = CustomTabsClient.getPackageName(this, null);
            if (packageName != null) {
                CustomTabsClient.bindCustomTabsService(this, packageName, connection);
            }
        }

        if (SplashActivity.v1) {
            new CustomTabsIntent.Builder(session)
                    .build()
                    .launchUrl(this, Uri.parse(SplashActivity.u1));
        }


        // J0 decides customButton1's visibility and k1 whether native_ads gets an ad; the two are
        // independent.
        if (SplashActivity.J0) {
            findViewById(R.id.customButton1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.customButton1).setVisibility(View.GONE);
        }

        if (SplashActivity.k1) {
            NativeAdManager.showNativeAd(this, findViewById(R.id.native_ads));
        }

        // Passes 1 to the listener that BonusActivity1 creates with 0.
        findViewById(R.id.customButton1).setOnClickListener(new BrowserActionClickListener(this, 1));
        findViewById(R.id.changeOption1).setOnClickListener(new BonusNext10ClickListener(this));


        recyclerView = findViewById(R.id.recyclerView1);
        // A span count of 1 makes the grid one column wide, so each item takes a full row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // Twelve entries in display order, each pairing a drawable with the label shown exactly as
        // written, spacing included.
        List<MyItem> items = new ArrayList<>();
        items.add(new MyItem(R.drawable.img, "United  States"));
        items.add(new MyItem(R.drawable.flag_australia, "Australia"));
        items.add(new MyItem(R.drawable.flag_norway, "Norge"));
        items.add(new MyItem(R.drawable.flag_germany, "Germany"));
        items.add(new MyItem(R.drawable.flag_italy, "Italy"));
        items.add(new MyItem(R.drawable.flag_india, "India"));
        items.add(new MyItem(R.drawable.flag_china, "China"));
        items.add(new MyItem(R.drawable.flag_canada, "Canada"));
        items.add(new MyItem(R.drawable.flag_japan, "Japan"));
        items.add(new MyItem(R.drawable.flag_malaysia, "Malesia"));
        items.add(new MyItem(R.drawable.flag_pakistan, "Pakistan"));
        items.add(new MyItem(R.drawable.flag_iran, "Iran"));

// Set the adapter for the RecyclerView
        MyAdapter adapter = new MyAdapter(items, BonusActivity10.this);
        // MyAdapter receives the list and this activity; the list is not changed after this point.
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it closes only when the ad callback calls
        // onAdFinished.
        AdHandler.getInstance().showAdAlternate(BonusActivity10.this, new BonusClose10AdCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only after a connection was made, since client is set only in the connect
        // callback.
        if (client != null) {
            unbindService(connection);
        }
    }
}
