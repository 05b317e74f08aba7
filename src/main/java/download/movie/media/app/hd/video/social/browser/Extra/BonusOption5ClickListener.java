/*
 * Handles clicks on one BonusActivity5 screen. Types 0 and 1 open SplashActivity.bonusUrl5 in a
 * Custom Tab bound to the activity's customTabsSession, and the other types repaint its top,
 * middle and bottom images. Each image branch writes all three images, so the result depends only
 * on the latest click.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public final class BonusOption5ClickListener implements View.OnClickListener {

    public final int type;
    public final BonusActivity5 activity;

    public BonusOption5ClickListener(BonusActivity5 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BonusActivity5 activity = this.activity;
        switch (type) {

            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl5));
                break;
            case 1:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl5));
                break;
            // The base set is 26, 14 and 20, and each branch changes one slot: type 2 puts 27 on
            // top and type 3 puts 15 in the middle. Any other value, such as 7, puts 21 at the
            // bottom while top and middle stay 26 and 14.
            case 2:
                activity.topImage.setImageResource(R.drawable.bonus_option_27);
                activity.middleImage.setImageResource(R.drawable.bonus_option_14);
                activity.bottomImage.setImageResource(R.drawable.bonus_option_20);
                break;
            case 3:
                activity.topImage.setImageResource(R.drawable.bonus_option_26);
                activity.middleImage.setImageResource(R.drawable.bonus_option_15);
                activity.bottomImage.setImageResource(R.drawable.bonus_option_20);
                break;
            default:
                activity.topImage.setImageResource(R.drawable.bonus_option_26);
                activity.middleImage.setImageResource(R.drawable.bonus_option_14);
                activity.bottomImage.setImageResource(R.drawable.bonus_option_21);
                break;
        }
    }
}
