/*
 * Lists the videos of one folder in a single-column grid. It reads the paths from the static
 * videos list, which the caller fills before starting it, and the folder name from the "fol_name"
 * extra. A list that is empty or was never set shows the empty layout instead. Back navigation
 * waits for the ad callback before finishing.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.NativeAdBannerManager;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;

public class Activity_Video_List extends AppCompatActivity {

    /**
     * Adapter_FolderList sets this right before launch: a raw list of path strings passed through
     * the class rather than the intent.
     */
    public static ArrayList videos;
    public LinearLayout AY_emptyLayout;
    public RecyclerView AY_recycler;

    @Override
    public final void onBackPressed() {
        AdHandler.getInstance().showAdAlternate(this, new AdHandler.AdCallback() {
            @Override
            public void onAdFinished() {
                Activity_Video_List.this.finish();
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay_activity_video_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (SplashActivity.v1) {
            CustomAd.openAd(this);
        }

        LinearLayout AY_smallbanner = findViewById(R.id.banner_layout);
        NativeAdBannerManager.showBannerAd(this, AY_smallbanner);
        AY_emptyLayout = (LinearLayout) findViewById(R.id.emptyLayList);
        AY_recycler = (RecyclerView) findViewById(R.id.recyclerviewList);
        TextView AY_Txt = (TextView) findViewById(R.id.cu_folder_txt);

        AY_Txt.setText(getIntent().getStringExtra("fol_name"));
        findViewById(R.id.back_img).setOnClickListener(view -> onBackPressed());

        // Covers a launch with no prior assignment, so the emptiness check below never meets null.
        if (videos == null) {
            videos = new ArrayList();
        }

        if (videos.isEmpty()) {
            AY_emptyLayout.setVisibility(View.VISIBLE);
            AY_recycler.setVisibility(View.GONE);
        } else {
            AY_emptyLayout.setVisibility(View.GONE);
            AY_recycler.setVisibility(View.VISIBLE);
            // The model comes from Adapter_FolderList's static field, so Adapter_FolderList.Init
            // must have run earlier in the process.
            Adapter_VideoList videoListAdapter = new Adapter_VideoList(this, Adapter_FolderList.videoList, videos);
            AY_recycler.setAdapter(videoListAdapter);
            // A span count of 1 makes the grid behave as a vertical list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
            AY_recycler.setLayoutManager(gridLayoutManager);
            AY_recycler.setHasFixedSize(true);
        }
    }
}
