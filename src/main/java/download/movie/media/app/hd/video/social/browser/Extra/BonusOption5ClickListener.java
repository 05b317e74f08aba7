package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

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
            case 2:
                activity.topImage.setImageResource(2131231259);
                activity.middleImage.setImageResource(2131231246);
                activity.bottomImage.setImageResource(2131231252);
                break;
            case 3:
                activity.topImage.setImageResource(2131231258);
                activity.middleImage.setImageResource(2131231247);
                activity.bottomImage.setImageResource(2131231252);
                break;
            default:
                activity.topImage.setImageResource(2131231258);
                activity.middleImage.setImageResource(2131231246);
                activity.bottomImage.setImageResource(2131231253);
                break;
        }
    }
}
