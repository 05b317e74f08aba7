package download.movie.media.app.hd.video.social.browser.AY;

import android.app.Activity;
import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.Web.OpentabActivity;

public class CustomAd {

    // Opens the in-house web ad page (SplashActivity.u0) over the calling screen.
    public static void openAd(Activity activity) {
        if (SplashActivity.u0.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(activity, OpentabActivity.class));
    }
}
