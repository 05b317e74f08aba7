/*
 * Opens the address held in SplashActivity.bonusUrl3 in a Custom Tab bound to the owning
 * BonusActivity3's customTabsSession when the view is clicked.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;

public final class BonusLink3ClickListener implements View.OnClickListener {

    public final int type;
    public final BonusActivity3 activity;

    public BonusLink3ClickListener(BonusActivity3 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BonusActivity3 activity = this.activity;
        // The URL is read at click time, so a change to SplashActivity.bonusUrl3 made after
        // construction is used; case 0 and every other type value launch the same address.
        switch (type) {

            case 0:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl3));
                break;
            default:
                new CustomTabsIntent.Builder(activity.customTabsSession).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl3));
                break;
        }
    }
}
