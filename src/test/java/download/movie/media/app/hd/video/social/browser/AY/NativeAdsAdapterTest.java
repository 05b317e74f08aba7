/*
 * Checks that an ad row from NativeAdsAdapter inflates the banner layout. A minimal anonymous
 * subclass reports one ad item of type NATIVEAD, and the holder created for position 0's view type
 * must contain banner_container_ad.
 */
package download.movie.media.app.hd.video.social.browser.AY;

import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import download.movie.media.app.hd.video.social.browser.R;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsAdapterTest {

    @Test
    public void adRowInflatesTheBannerLayout() {
        // The content holder and binding are stubbed, because only the inflation of the ad row is
        // under test.
        NativeAdsAdapter<Object> adapter = new NativeAdsAdapter<Object>() {
            @Override public int getAdItemCount() { return 1; }
            @Override public int getContentType() { return NATIVEAD; }
            @Override public RecyclerView.ViewHolder createContentViewHolder() { return null; }
            @Override public void bindAdContent() { }
        };
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertNotNull(holder.itemView.findViewById(R.id.banner_container_ad));
    }
}
