package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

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
            case 2:
                activity.firstImage.setImageResource(2131231251);
                activity.secondImage.setImageResource(2131231248);
                activity.thirdImage.setImageResource(2131231256);
                break;
            case 3:
                activity.firstImage.setImageResource(2131231250);
                activity.secondImage.setImageResource(2131231249);
                activity.thirdImage.setImageResource(2131231256);
                break;
            default:
                activity.firstImage.setImageResource(2131231250);
                activity.secondImage.setImageResource(2131231248);
                activity.thirdImage.setImageResource(2131231257);
                break;
        }
    }
}
