package download.movie.media.app.hd.video.social.browser.AY;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Plain stand-in for the ad network's native ad: the network is not rebuilt here,
 * so the container is left as the layout has it and no ad is shown.
 */
public class NativeAdManager {

    public static void showNativeAd(Activity activity, ViewGroup container) {
    }
}
