/*
 * Runs the eighth bonus screen, where the user must pick one of nine labels in a three-column grid
 * before moving on. As in the neighbouring screens, it binds the Custom Tabs service, may open
 * SplashActivity.bonus8Url, and shows the options and ads by SplashActivity flags; here the banner
 * goes through NativeAdBannerManager. The inner adapter keeps the selection in selectedIndex. The
 * next button reads that field and starts BonusActivity9 only after a pick and AdHandler's
 * interval ad.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity8 extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Raw list of TextItem labels, shared by reference with the adapter's items field.
     */
    public ArrayList textItems;

    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;
    public final CustomTabsServiceConnection customTabsConnection = new CustomTabsServiceConnection() {

        // Once the browser service is bound, warm it up and pre-load the bonus page
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
            BonusActivity8.this.customTabsClient = client;
            BonusActivity8.this.customTabsClient.warmup(0L);
            BonusActivity8.this.customTabsSession = BonusActivity8.this.customTabsClient.newSession(new CustomTabsCallback());
            // The prefetch hint points at bonus8Url, the same address opened below when
            // openCustomTab is set.
            BonusActivity8.this.customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus8Url), null, null);

        }
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            BonusActivity8.this.customTabsClient = null;
            BonusActivity8.this.customTabsSession = null;
        }

    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bonus8);


        if (customTabsClient == null) {
            final String customTabPackageName = CustomTabsClient.getPackageName(this, null);
            if (customTabPackageName != null) {
                CustomTabsClient.bindCustomTabsService(this, customTabPackageName, customTabsConnection);
            }
        }


        // The session is still null at this point because the connection callback has not yet run.
        if (SplashActivity.openCustomTab){
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();
            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus8Url));
        }

        if (SplashActivity.showBonus8Option1){
            findViewById(R.id.option8_1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option8_1).setVisibility(View.GONE);
        }
        if (SplashActivity.showBonus8Option2){
            findViewById(R.id.option8_2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.option8_2).setVisibility(View.GONE);
        }


        if (SplashActivity.showBonus8Native){
            NativeAdManager.showNativeAd(this, findViewById(R.id.big_native));
        }
        if (SplashActivity.showBonus8Banner){
            // The banner here is shown by NativeAdBannerManager in ad_view_container; no
            // collapsible helper is registered.
            NativeAdBannerManager.showBannerAd(this, findViewById(R.id.ad_view_container) );
        }



        findViewById(R.id.option8_1).setOnClickListener(new BonusLink8ClickListener(this,0));
        findViewById(R.id.option8_2).setOnClickListener(new BonusLink8ClickListener(this,1));


        recyclerView = findViewById(R.id.recyclerView);

        // Three columns, so the nine labels below fill three rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        // The order of these adds sets each item's grid position and so the index stored in
        // selectedIndex.
        textItems = new ArrayList<>();
        textItems.add(new TextItem("Google"));
        textItems.add(new TextItem("Yandex"));
        textItems.add(new TextItem("Bing"));
        textItems.add(new TextItem("Sogou"));
        textItems.add(new TextItem("Crome"));
        textItems.add(new TextItem("Brave"));
        textItems.add(new TextItem("You.com"));
        textItems.add(new TextItem("DuckDuckGo"));
        textItems.add(new TextItem("Naver"));

        // The field is set before the local alias is taken, so the next button's listener later
        // reads this same instance.
        adapter = new BonusAdapter4();
        BonusAdapter4 adapter = this.adapter;
        // -1 means nothing is selected yet
        adapter.selectedIndex = -1;
        // The adapter inflates views and reads colours through this activity, so it must be set
        // before setAdapter.
        adapter.activity = this;
        adapter.items = textItems;

        recyclerView.setAdapter(adapter);


        findViewById(R.id.btn_next_bonus8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BonusAdapter4 adapter = BonusActivity8.this.adapter;

                // Without a pick only a short toast appears and no ad or navigation runs.
                if (adapter.selectedIndex == -1) {
                    Toast.makeText(adapter.activity, "Please select any one...", Toast.LENGTH_SHORT).show();
                } else {
                    // adapter.activity is this screen, so the ad and the new screen start from
                    // BonusActivity8.
                    AdHandler.getInstance().showAdAtInterval(adapter.activity, () -> {
                        Intent i = new Intent(adapter.activity, BonusActivity9.class);
                        adapter.activity.startActivity(i);
                    });

                }
            }
        });








    }

    @Override
    public final void onBackPressed() {
        AdHandler.getInstance().showAdAlternate(this, () -> BonusActivity8.this.finish());

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (customTabsClient != null) {
            unbindService(customTabsConnection);
        }
    }

    public BonusAdapter4 adapter;


    /**
     * A non-static inner class, so every instance is tied to a BonusActivity8; its three fields
     * are set from outside before use.
     */
    public class BonusAdapter4 extends RecyclerView.Adapter<BonusAdapter4.ViewHolder> {

        public Activity activity;
        public List items;
        /**
         * Holds the adapter position of the chosen cell, or -1 when none is chosen.
         */
        public int selectedIndex;


        @NonNull
        @Override
        public BonusAdapter4.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_bonus8, parent, false);

            BonusAdapter4.ViewHolder viewHolder = new BonusAdapter4.ViewHolder(view);
            // The label and container are looked up once and kept on the holder, so each bind
            // reuses them without a search.
            viewHolder.label = view.findViewById(R.id.letterText);

            viewHolder.container =  view.findViewById(R.id.container);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BonusAdapter4.ViewHolder holder, int position) {
            // The cast expects every element of the raw list to be a TextItem.
            TextItem item = (TextItem) items.get(position);
            holder.label.setText(item.text);
            // Both branches set the background and the colour, so a recycled holder never keeps
            // the look of an earlier position.
            if (selectedIndex == position) {
                holder.container.setBackgroundResource(R.drawable.bonus_item_bg_selected);
                holder.label.setTextColor(activity.getResources().getColor(R.color.icon_selected));

            } else {
                holder.container.setBackgroundResource(R.drawable.bonus_item_bg);
                holder.label.setTextColor(activity.getResources().getColor(R.color.icon_normal));

            }

            // A fresh listener is attached on each bind with this adapter, the bound position and
            // the constant 2.
            holder.itemView.setOnClickListener(new AdapterPositionClickListener(this, position, 2));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView label;
            public ViewHolder(View v) {
                super(v);
            }
        }
    }
}
