/*
 * Runs one of four actions on the activity it was built with, chosen by type. Each action casts
 * that activity to the class it needs, so a mismatched pair throws ClassCastException at click
 * time. Types 0 and 1 open bonus links in Custom Tabs, while 2 and any other value close the
 * current screen.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.SplashActivity;
import download.movie.media.app.hd.video.social.browser.Web.BrowserActivity;
import download.movie.media.app.hd.video.social.browser.Web.OpentabActivity;

public final class BrowserActionClickListener implements View.OnClickListener {

    public final int type;
    public final AppCompatActivity activity;

    public BrowserActionClickListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity activity = this.activity;
        switch (type) {

            // Type 0 uses a BonusActivity1's session with bonusUrl1; type 1 uses a
            // BonusActivity10's session with bonusUrl10.
            case 0:
                new CustomTabsIntent.Builder(((BonusActivity1) activity).session).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl1));
                break;
            case 1:
                new CustomTabsIntent.Builder(((BonusActivity10) activity).session).build()
                        .launchUrl(activity, Uri.parse(SplashActivity.bonusUrl10));
                break;
            // For a BrowserActivity, AdHandler.prepareAd and then AdHandler.finishAd are called
            // before finish, in that order.
            case 2:
                BrowserActivity browserActivity = (BrowserActivity) activity;
                AdHandler.prepareAd();
                AdHandler.finishAd();
                browserActivity.finish();
                break;
            // Any value other than 0 to 2, negatives included, just finishes an OpentabActivity.
            default:
                ((OpentabActivity) activity).finish();
                break;
        }
    }
}
