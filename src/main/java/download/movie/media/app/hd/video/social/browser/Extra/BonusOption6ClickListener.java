/*
 * Handles clicks on one BonusActivity6 screen. Types 0 and 1 open SplashActivity.bonusUrl6 in a
 * Custom Tab bound to the activity's customTabsSession, and the other types repaint its first,
 * second and third icons. Each icon branch writes all three icons, so the result depends only on
 * the latest click.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public final class BonusOption6ClickListener implements View.OnClickListener {

    public final int type;
    public final BonusActivity6 activity;

    public BonusOption6ClickListener(BonusActivity6 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BonusActivity6 activity = this.activity;
        switch (type) {

            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl6));
                break;
            case 1:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl6));
                break;
            // The base set is 28, 12 and 22, and each branch changes one slot: type 2 gives the
            // first icon 29 and type 3 gives the second 13. Any other value, such as 7, gives the
            // third 23 while the first two stay 28 and 12.
            case 2:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_29);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_12);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_22);
                break;
            case 3:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_28);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_13);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_22);
                break;
            default:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_28);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_12);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_23);
                break;
        }
    }
}
