package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

public final class BonusOption9ClickListener implements View.OnClickListener {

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

            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl9));
                break;
            case 1:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl9));
                break;
            case 2:
                activity.firstIcon.setImageResource(2131231233);
                activity.secondIcon.setImageResource(2131231234);
                activity.thirdIcon.setImageResource(2131231236);
                activity.fourthIcon.setImageResource(2131231238);
                activity.fifthIcon.setImageResource(2131231240);
                activity.sixthIcon.setImageResource(2131231242);
                break;
            case 3:
                activity.firstIcon.setImageResource(2131231232);
                activity.secondIcon.setImageResource(2131231235);
                activity.thirdIcon.setImageResource(2131231236);
                activity.fourthIcon.setImageResource(2131231238);
                activity.fifthIcon.setImageResource(2131231240);
                activity.sixthIcon.setImageResource(2131231242);
                break;
            case 4:
                activity.firstIcon.setImageResource(2131231232);
                activity.secondIcon.setImageResource(2131231234);
                activity.thirdIcon.setImageResource(2131231237);
                activity.fourthIcon.setImageResource(2131231238);
                activity.fifthIcon.setImageResource(2131231240);
                activity.sixthIcon.setImageResource(2131231242);
                break;
            case 5:
                activity.firstIcon.setImageResource(2131231232);
                activity.secondIcon.setImageResource(2131231234);
                activity.thirdIcon.setImageResource(2131231236);
                activity.fourthIcon.setImageResource(2131231239);
                activity.fifthIcon.setImageResource(2131231240);
                activity.sixthIcon.setImageResource(2131231242);
                break;
            case 6:
                activity.firstIcon.setImageResource(2131231232);
                activity.secondIcon.setImageResource(2131231234);
                activity.thirdIcon.setImageResource(2131231236);
                activity.fourthIcon.setImageResource(2131231238);
                activity.fifthIcon.setImageResource(2131231241);
                activity.sixthIcon.setImageResource(2131231242);
                break;
            default:
                activity.firstIcon.setImageResource(2131231232);
                activity.secondIcon.setImageResource(2131231234);
                activity.thirdIcon.setImageResource(2131231236);
                activity.fourthIcon.setImageResource(2131231238);
                activity.fifthIcon.setImageResource(2131231240);
                activity.sixthIcon.setImageResource(2131231243);
                break;
        }
    }
}
