package download.movie.media.app.hd.video.social.browser.AY;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ad network's collapsible banner: the network is not rebuilt here,
 * so the container is left as the layout has it and no banner is shown.
 */
public class CollapsibleBannerHelper {

    public CollapsibleBannerHelper(Activity activity, ViewGroup container) {
    }

    public void register(View contentRoot) {
    }
}
