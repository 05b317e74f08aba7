/*
 * Opens ExitActivity once the ad started by BonusActivity1's back press finishes. BonusActivity1
 * is not finished here, so it stays below ExitActivity in the back stack.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY.ExitActivity;

class BonusExit1AdCallback implements AdHandler.AdCallback {
    public final BonusActivity1 activity;

    public BonusExit1AdCallback(BonusActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        this.activity.startActivity(new Intent(this.activity, ExitActivity.class));
    }
}
