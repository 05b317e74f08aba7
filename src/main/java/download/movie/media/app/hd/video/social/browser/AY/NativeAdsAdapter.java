/*
 * Provides a RecyclerView adapter base in which subclasses supply the item count, a single view
 * type, a content holder and a bind step. RecyclerView calls getItemCount, then getItemViewType
 * for each position, then onCreateViewHolder and onBindViewHolder. When the type equals NATIVEAD,
 * each row becomes an inflated banner layout that NativeAdBannerManager fills. Otherwise the
 * subclass creates and binds the content.
 */
package download.movie.media.app.hd.video.social.browser.AY;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import download.movie.media.app.hd.video.social.browser.R;

public abstract class NativeAdsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type value that onCreateViewHolder and onBindViewHolder compare against to choose the
     * ad-banner path.
     */
    public static final int NATIVEAD = 1;

    /**
     * Kept only at source level, so the compiler discards it and nothing can read it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NativeSize {
    }

    public abstract int getAdItemCount();

    public abstract int getContentType();

    public abstract RecyclerView.ViewHolder createContentViewHolder();

    public abstract void bindAdContent();

    @Override
    public final int getItemCount() {
        return getAdItemCount();
    }

    /**
     * The position is ignored, so every row has the same type and the list is either all ad rows
     * or all content rows.
     */
    @Override
    public final int getItemViewType(int position) {
        return getContentType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adView;
        if (viewType == NATIVEAD) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_recycler_banner, parent, false);
            LinearLayout container = adView.findViewById(R.id.banner_container_ad);
            NativeAdBannerManager.showBannerAd(null, container);
            return new AdRecyclerHolder(adView);
        }
        return createContentViewHolder();
    }

    /**
     * Positions are not passed to the subclass; ad rows get no bind step because their banner is
     * filled when the holder is created.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getContentType() != NATIVEAD) bindAdContent();
    }

    public static class AdRecyclerHolder extends RecyclerView.ViewHolder {

        public AdRecyclerHolder(View itemView) {
            super(itemView);
        }
    }
}
