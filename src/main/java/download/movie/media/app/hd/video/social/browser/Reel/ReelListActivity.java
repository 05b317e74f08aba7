/*
 * Builds a vertically swiping reel feed. It parses SplashActivity.x0 as a JSON array into Reel
 * objects, shuffles them, and hands a doubled copy to a VideosAdapter on the pager. A page-change
 * callback keeps the user away from both ends of the doubled list and triggers an ad on each page
 * change, choosing between AdHandler and CustomAd. Any exception during parsing or setup is only
 * logged, which leaves the pager without an adapter.
 */
package download.movie.media.app.hd.video.social.browser.Reel;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.CustomAd;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReelListActivity extends AppCompatActivity {

    public ViewPager2 pager;
    public ArrayList reels;
    /**
     * Counts page selections since the last reset. The every-third check reads it, and only the
     * AdHandler callback in that branch sets it back to zero.
     */
    public int adCounter = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        pager = findViewById(R.id.pager);
        reels = new ArrayList<>();
        try {
            JSONArray resultArray = new JSONArray(SplashActivity.x0); // Parse JSON

            // Extract and add Reels to the list
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject item = resultArray.getJSONObject(i);
                // Only checks that the entry has a videoId
                item.getInt("videoId");
                String videoName = item.getString("name");
                String videoLink = item.getString("link");
                Reel reel = new Reel();
                reel.videoName = videoName;
                reel.videoLink = videoLink;
                reels.add(reel); // Add Reel to the list
            }

            // Shuffling before doubling gives both halves the same order, so index i and index i
            // plus reels.size() show the same reel.
            Collections.shuffle(reels);

            // Doubling gives room to swipe both ways from the middle; with 5 reels the list has
            // indices 0 to 9.
            ArrayList infiniteReels = new ArrayList<>(reels);
            infiniteReels.addAll(reels);

            VideosAdapter videosAdapter = new VideosAdapter();
            videosAdapter.reels = infiniteReels;
            pager.setAdapter(videosAdapter);
            pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            // Starting at reels.size() opens on the first reel of the second copy, for example
            // index 5 of 0 to 9 when there are 5 reels.
            pager.setCurrentItem(reels.size(), false);
            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // Jump back to the middle when either end of the doubled list is reached
                    if (position == infiniteReels.size() - 1) {
                        // With 5 reels, reaching index 9 or index 0 sends the pager back to index
                        // 5 without animation, so neither end of the list is ever rested on.
                        pager.setCurrentItem(reels.size(), false);

                    }
                    else if(position == 0){
                        pager.setCurrentItem(reels.size(), false);
                    }
                    adCounter++;

                    // Show the ad on every third page
                    if (adCounter % 3 == 0) {
                        AdHandler.getInstance().showAdOnce(ReelListActivity.this, new AdHandler.AdCallback() {
                            @Override
                            public void onAdFinished() {
                                adCounter = 0; // Reset the counter after showing the ad
                            }
                        });
                    }else{
                        // Pages whose count is not a multiple of three still show an ad: CustomAd
                        // when SplashActivity.y0 equals "1", otherwise AdHandler with an empty
                        // callback that leaves the counter alone.
                        if(SplashActivity.y0.equals("1")) {
                            CustomAd.openAd(ReelListActivity.this);
                        }else {
                            AdHandler.getInstance().showAdOnce(ReelListActivity.this, new AdHandler.AdCallback() {
                                @Override
                                public void onAdFinished() {
                                }
                            });
                        }
                    }

                }
            });

        } catch (Exception e) {
            // Setup stops at the first bad entry, such as a missing or non-integer videoId or a
            // missing name or link. Because the adapter is set only after the loop, no reels are
            // shown at all.
            Log.e("ReelScreen", "Error parsing JSON", e);
        }

    }
}
