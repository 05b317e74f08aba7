/*
 * Handles clicks on one BonusActivity9 screen. Types 0 and 1 open SplashActivity.bonusUrl9 in a
 * Custom Tab bound to the activity's customTabsSession, and types 2 and up repaint the activity's
 * six icons. Every icon branch writes all six icons, so earlier clicks leave no trace and only one
 * icon shows its alternate drawable at a time.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.R;

public final class BonusOption9ClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick. Values 0 and 1 open the link, 2 to 6 each pick one icon, and
     * any other value, including negatives, picks the sixth icon.
     */
    public final int type;
    public final BonusActivity9 activity;

    public BonusOption9ClickListener(BonusActivity9 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BonusActivity9 activity = this.activity;
        switch (type) {

            // Cases 0 and 1 run the same launch, so either type opens the same address.
            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl9));
                break;
            case 1:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl9));
                break;
            // The base icons are drawables 00, 02, 04, 06, 08 and 10, and type n from 2 to 6 swaps
            // icon n-1 for the next-numbered drawable. For type 2 that is the first icon, where 00
            // becomes 01, and the other five keep their base drawables.
            case 2:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_01);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_02);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_04);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_06);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_08);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_10);
                break;
            case 3:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_00);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_03);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_04);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_06);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_08);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_10);
                break;
            // Example: type 4 targets the third icon, so it gets 05 in place of 04, while icons
            // one, two, four, five and six get 00, 02, 06, 08 and 10.
            case 4:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_00);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_02);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_05);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_06);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_08);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_10);
                break;
            case 5:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_00);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_02);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_04);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_07);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_08);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_10);
                break;
            case 6:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_00);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_02);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_04);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_06);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_09);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_10);
                break;
            // Values outside 0 to 6 land here and swap the sixth icon, 10 becoming 11, which
            // extends the pattern as if the type were 7.
            default:
                activity.firstIcon.setImageResource(R.drawable.bonus_option_00);
                activity.secondIcon.setImageResource(R.drawable.bonus_option_02);
                activity.thirdIcon.setImageResource(R.drawable.bonus_option_04);
                activity.fourthIcon.setImageResource(R.drawable.bonus_option_06);
                activity.fifthIcon.setImageResource(R.drawable.bonus_option_08);
                activity.sixthIcon.setImageResource(R.drawable.bonus_option_11);
                break;
        }
    }
}
