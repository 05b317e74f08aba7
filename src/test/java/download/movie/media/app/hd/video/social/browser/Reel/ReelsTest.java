/*
 * These tests cover the reels feature. setUp resets MainActivity.tabList and stores a JSON array
 * of five entries, each with videoId, name and a LocalSite link, in SplashActivity.x0. The tests
 * check that the fire button opens ReelListActivity only when shown, and that the pager starts in
 * the middle of ten items and launches pages as it moves. They also check that a recycled row
 * scales only for its own video, and that an entry without videoId leaves the pager without an
 * adapter.
 */
package download.movie.media.app.hd.video.social.browser.Reel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;
import download.movie.media.app.hd.video.social.browser.LocalSite;
import download.movie.media.app.hd.video.social.browser.R;
import download.movie.media.app.hd.video.social.browser.Web.BrowserActivity;
import download.movie.media.app.hd.video.social.browser.Web.OpentabActivity;

@RunWith(RobolectricTestRunner.class)
public class ReelsTest {

    @Before
    public void setUp() throws Exception {
        MainActivity.tabList = null; // a fresh browser home each test
        SplashActivity.u0 = "";
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= 5; i++) {
            json.append(i > 1 ? "," : "").append("{\"videoId\":").append(i).append(",\"name\":\"Reel ").append(i)
                    .append("\",\"link\":\"").append(LocalSite.url("reel" + i + ".mp4")).append("\"}");
        }
        SplashActivity.x0 = json.append("]").toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fireButtonOpensReelsOnlyWhenShown() {
        SplashActivity.showFireButton = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View fire = main.findViewById(R.id.fireBtn);
        assertEquals(View.VISIBLE, fire.getVisibility());
        fire.performClick();
        assertEquals(ReelListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SplashActivity.showFireButton = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.fireBtn).getVisibility());
    }

    @Test
    public void pagingPlaysNextVideoAndShowsAdEveryThirdPage() throws Exception {
        // u0 and y0 are set and AdHandler.prepareAd is called before the list is built, so the
        // first page change can already start an activity.
        SplashActivity.u0 = LocalSite.url("ad");
        SplashActivity.y0 = "1";
        AdHandler.prepareAd();
        ReelListActivity reels = Robolectric.buildActivity(ReelListActivity.class).setup().get();
        VideosAdapter adapter = (VideosAdapter) reels.pager.getAdapter();
        // Five entries give ten items, and the pager opens at index 5.
        assertEquals(10, adapter.getItemCount());
        assertEquals(5, reels.pager.getCurrentItem());
        String[] wanted = {OpentabActivity.class.getName(), OpentabActivity.class.getName(), BrowserActivity.class.getName()};
        // Moving to pages 6, 7 and 8 must start OpentabActivity, OpentabActivity and then
        // BrowserActivity, in that order.
        for (int page = 6; page <= 8; page++) {
            reels.pager.setCurrentItem(page, false);
            idle();
            Intent ad = shadowOf(reels).getNextStartedActivity();
            assertEquals(wanted[page - 6], ad.getComponent().getClassName());
            // ViewPager2's first child is its internal RecyclerView, where bound rows are found by
            // adapter position.
            RecyclerView rv = (RecyclerView) reels.pager.getChildAt(0);
            VideosAdapter.VideoViewHolder holder = (VideosAdapter.VideoViewHolder) rv.findViewHolderForAdapterPosition(page);
            Reel reel = (Reel) adapter.reels.get(page);
            assertEquals(reel.videoName, holder.titleView.getText().toString());
            assertEquals(reel.videoLink, shadowOf(holder.videoView).getVideoPath());
        }
    }

    // A prepared video of the given size.
    static MediaPlayer video(int width, int height) {
        // Reports a fixed video size, and start does nothing, so the prepared listener can be fed
        // without a real media source.
        return new MediaPlayer() {
            @Override public int getVideoWidth() { return width; }
            @Override public int getVideoHeight() { return height; }
            @Override public void start() { }
        };
    }

    @Test
    public void recycledRowScalesOnlyForItsOwnVideo() throws Exception {
        VideosAdapter adapter = new VideosAdapter();
        adapter.reels = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Reel reel = new Reel();
            reel.videoLink = LocalSite.url("reel" + i + ".mp4");
            adapter.reels.add(reel);
        }
        VideosAdapter.VideoViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // With a 100x100 view, a 200x100 video gives scaleX 200/100 = 2. Rebinding the same holder
        // to row 1 with a 100x400 video gives scaleX 1 and scaleY 400/100 = 4, so the first
        // video's scale does not carry over.
        holder.videoView.layout(0, 0, 100, 100);
        adapter.onBindViewHolder(holder, 0);
        shadowOf(holder.videoView).getOnPreparedListener().onPrepared(video(200, 100));
        assertEquals(2f, holder.videoView.getScaleX(), 0f);
        adapter.onBindViewHolder(holder, 1);
        shadowOf(holder.videoView).getOnPreparedListener().onPrepared(video(100, 400));
        assertEquals(1f, holder.videoView.getScaleX(), 0f);
        assertEquals(4f, holder.videoView.getScaleY(), 0f);
    }

    @Test
    public void entryWithoutVideoIdLeavesListEmpty() {
        // The only entry lacks videoId, and the test expects the pager to get no adapter at all.
        SplashActivity.x0 = "[{\"name\":\"x\",\"link\":\"y\"}]";
        ReelListActivity reels = Robolectric.buildActivity(ReelListActivity.class).setup().get();
        assertNull(reels.pager.getAdapter());
    }
}
