/*
 * Handles clicks on one BonusActivity2 screen. Types 0 and 1 open SplashActivity.bonusUrl2 in a
 * Custom Tab using the activity's session, and the other types redraw the activity's three option
 * images. Each image branch sets all three images, so the picture left on screen depends only on
 * the latest click, not on earlier ones.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public final class BonusOption2ClickListener implements View.OnClickListener {

    public final int type;
    public final BonusActivity2 activity;

    public BonusOption2ClickListener(BonusActivity2 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {

            case 0:
                new CustomTabsIntent.Builder(activity.session).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl2));
                break;
            case 1:
                new CustomTabsIntent.Builder(activity.session).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl2));
                break;
            // The base drawables are 18, 16 and 24, and each image branch swaps exactly one of
            // them: type 2 swaps the first (19), type 3 the second (17), and any other value the
            // third (25).
            case 2:
                activity.firstImage.setImageResource(R.drawable.bonus_option_19);
                activity.secondImage.setImageResource(R.drawable.bonus_option_16);
                activity.thirdImage.setImageResource(R.drawable.bonus_option_24);
                break;
            case 3:
                activity.firstImage.setImageResource(R.drawable.bonus_option_18);
                activity.secondImage.setImageResource(R.drawable.bonus_option_17);
                activity.thirdImage.setImageResource(R.drawable.bonus_option_24);
                break;
            default:
                activity.firstImage.setImageResource(R.drawable.bonus_option_18);
                activity.secondImage.setImageResource(R.drawable.bonus_option_16);
                activity.thirdImage.setImageResource(R.drawable.bonus_option_25);
                break;
        }
    }
}
