package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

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
            case 2:
                activity.firstIcon.setImageResource(2131231261);
                activity.secondIcon.setImageResource(2131231244);
                activity.thirdIcon.setImageResource(2131231254);
                break;
            case 3:
                activity.firstIcon.setImageResource(2131231260);
                activity.secondIcon.setImageResource(2131231245);
                activity.thirdIcon.setImageResource(2131231254);
                break;
            default:
                activity.firstIcon.setImageResource(2131231260);
                activity.secondIcon.setImageResource(2131231244);
                activity.thirdIcon.setImageResource(2131231255);
                break;
        }
    }
}
