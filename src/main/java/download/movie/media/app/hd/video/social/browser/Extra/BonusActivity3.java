/*
 * Runs the third bonus screen: a two-column grid of four age ranges to pick from, two optional
 * link buttons, and optional native and banner ads, each switched by a static flag on
 * SplashActivity. At creation it tries to bind the Custom Tabs service. The connection callback
 * later stores the client and session and hints bonus3Link, and onDestroy unbinds only while a
 * client is held. Save checks the adapter's selectedIndex, and when a choice exists it hands off
 * to AdHandler.showAdAtInterval, whose onAdFinished callback opens BonusActivity4. Back presses
 * also go through AdHandler, which closes the screen from its callback.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CollapsibleBannerHelper;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity3 extends AppCompatActivity
{
    public RecyclerView recyclerView;
    /**
     * Holds TextItem objects only. The same list instance goes to the adapter, which reads it by
     * position.
     */
    public ArrayList items;
    public BonusAdapter3 adapter;
    /**
     * Both stay null until serviceConnection's callback runs, and both are cleared again on
     * disconnect. onDestroy relies on customTabsClient being non-null to decide whether to unbind.
     */
    public CustomTabsClient customTabsClient;
    public CustomTabsSession customTabsSession;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus3);

        // A newly created activity has no client yet, so this branch runs. getPackageName returns
        // null when no installed browser supports Custom Tabs, and then nothing is bound.
        if (customTabsClient == null)
        {
            String packageName = CustomTabsClient.getPackageName(this, null);
            if (packageName != null) {
                // Binding completes asynchronously: the client and session arrive later through
                // serviceConnection, not by the time this call returns.
                CustomTabsClient.bindCustomTabsService(this, packageName, serviceConnection);
            }
        }

        // customTabsSession is filled only by the connection callback, so the intent built below
        // uses whatever value that field holds at this moment.
        if(SplashActivity.autoOpenBonusLink)
        {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsSession).build();

            customTabsIntent.launchUrl(this, Uri.parse(SplashActivity.bonus3Link));
        }

        // Each flag sets VISIBLE or GONE explicitly, so the layout's default visibility never
        // decides. The click listeners below are attached either way, but a GONE view receives no
        // taps.
        if(SplashActivity.showBonus3Ad1)
            findViewById(R.id.ads_1).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ads_1).setVisibility(View.GONE);

        if(SplashActivity.showBonus3Ad2)
            findViewById(R.id.ads_2).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ads_2).setVisibility(View.GONE);

        // When this flag is off, the native container keeps whatever the layout gives it.
        if(SplashActivity.showBonus3Native)
        {
            LinearLayout nativeAdContainerFR = findViewById(R.id.native_container);
            NativeAdManager.showNativeAd(this, nativeAdContainerFR);
        }

        if(SplashActivity.showBonus3Banner)
        {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            // The helper lives only in this local; register receives the activity's root content
            // view.
            CollapsibleBannerHelper bannerManager = new CollapsibleBannerHelper(this, bannerContainer);
            bannerManager.register(findViewById(android.R.id.content));
        }

        // Both link buttons share one listener class and are told apart by the index 0 or 1.
        findViewById(R.id.ads_1).setOnClickListener(new BonusLink3ClickListener(this, 0));
        findViewById(R.id.ads_2).setOnClickListener(new BonusLink3ClickListener(this, 1));

        recyclerView = findViewById(R.id.recycler);

        // Two columns, so the four ranges below lay out as a 2-by-2 grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList();

        items.add(new TextItem("8 - 17"));
        items.add(new TextItem("18 - 30"));
        items.add(new TextItem("31 - 50"));
        items.add(new TextItem("50 above"));

        // The adapter keeps this same list reference, and its selectedIndex starts at -1.
        adapter = new BonusAdapter3(this, items);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // -1 is the adapter's starting no-selection value. Until it changes, Save only
                // shows a toast.
                if(adapter.selectedIndex ==  -1)
                    Toast.makeText(adapter.activity, "Please select any one...", Toast.LENGTH_SHORT).show();
                else
                    AdHandler.getInstance().showAdAtInterval(adapter.activity, new AdHandler.AdCallback()
                    {
                        @Override
                        public void onAdFinished()
                        {
                            // This screen is not finished before BonusActivity4 starts, so it
                            // stays on the back stack.
                            Intent intent = new Intent(adapter.activity, BonusActivity4.class);
                            adapter.activity.startActivity(intent);
                        }
                    });
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is never called. The screen closes only when AdHandler invokes this
        // callback.
        AdHandler.getInstance().showAdAlternate(this, () ->
        {
            finish();
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A client is stored only after a successful connection, so screens with no Custom Tabs
        // browser, or with no completed connection, skip unbindService.
        if (customTabsClient != null)
            unbindService(serviceConnection);
    }

    // Warms up the browser and pre-loads the bonus link once the Custom Tabs service is bound
    public final CustomTabsServiceConnection serviceConnection = new CustomTabsServiceConnection()
    {
        @Override
        public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient c)
        {
            // warmup takes a flags value, passed as 0L. mayLaunchUrl gets no extras bundle and no
            // list of other likely URLs, so only bonus3Link is hinted.
            customTabsClient = c;
            customTabsClient.warmup(0L);
            customTabsSession = customTabsClient.newSession(new CustomTabsCallback());
            customTabsSession.mayLaunchUrl(Uri.parse(SplashActivity.bonus3Link), null, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // With the client null, onDestroy skips unbindService.
            customTabsClient = null;
            customTabsSession = null;
        }
    };

    /**
     * Renders each TextItem in bonus_item and highlights the one whose position equals
     * selectedIndex. It holds the activity for inflation, color resources and the Save flow.
     */
    public class BonusAdapter3 extends RecyclerView.Adapter<BonusAdapter3.ViewHolder>
    {
        public Activity activity;
        public List items;
        /**
         * Compared with every bound position. It starts at -1, which matches no position.
         */
        public int selectedIndex;

        public BonusAdapter3(Activity activity, List items)
        {
            selectedIndex = -1;
            this.activity = activity;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(activity).inflate(R.layout.bonus_item, parent, false);
            ViewHolder vh = new ViewHolder(view);
            // The holder's views are looked up once here, so binding only sets text, colors and
            // the listener.
            vh.titleView = view.findViewById(R.id.title);
            vh.backgroundView = view.findViewById(R.id.root);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // The cast means the list must hold only TextItem objects, or binding throws
            // ClassCastException.
            TextItem textItem = (TextItem) items.get(position);
            holder.titleView.setText(textItem.text);

            // Both branches set the background and text color because recycled holders keep
            // styling from an earlier position. For example, with selectedIndex 2, position 2 gets
            // selection_bg_active and colorSelection, while positions 0, 1 and 3 get selection_bg
            // and textTitle.
            if(selectedIndex == position)
            {
                holder.backgroundView.setBackgroundResource(R.drawable.selection_bg_active);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.colorSelection));
            }
            else
            {
                holder.backgroundView.setBackgroundResource(R.drawable.selection_bg);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.textTitle));
            }

            // A fresh listener is made on every bind with the position known at bind time and a
            // third argument of 0; BonusAdapter4 passes 1 here.
            holder.itemView.setOnClickListener(new AdapterPositionClickListener(BonusAdapter3.this, position, 0));
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * Both fields are set by onCreateViewHolder after construction, not by this class's
             * constructor.
             */
            public TextView titleView;
            public LinearLayout backgroundView;

            public ViewHolder(View v)
            {
                super(v);
            }
        }
    }

}
