/*
 * Starts MainActivity once the ad step begun by BonusNext10ClickListener finishes. It reaches the
 * screen through the listener's activity field. Passing 0 and 0 to overridePendingTransition turns
 * off both the enter and exit animations.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class BonusNext10AdCallback implements AdHandler.AdCallback {
    public final BonusNext10ClickListener listener;

    public BonusNext10AdCallback(BonusNext10ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivity.class));
        this.listener.activity.overridePendingTransition(0, 0);
    }
}
