/*
 * Opens the address held in SplashActivity.bonusUrl4 in a Custom Tab bound to the owning
 * BonusActivity4's customTabsSession when the view is clicked.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

public final class BonusLink4ClickListener implements View.OnClickListener {

    public final int type;
    public final BonusActivity4 activity;

    public BonusLink4ClickListener(BonusActivity4 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BonusActivity4 activity = this.activity;
        // The URL is read at click time, so a change to SplashActivity.bonusUrl4 made after
        // construction is used; case 0 and every other type value launch the same address.
        switch (type) {

            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl4));
                break;
            default:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl4));
                break;
        }
    }
}
