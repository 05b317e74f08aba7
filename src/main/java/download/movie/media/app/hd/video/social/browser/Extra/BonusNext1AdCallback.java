/*
 * Starts BonusActivity2 once the ad step begun by BonusNext1ClickListener finishes. It starts it
 * from the listener's activity, with both transition animations turned off by the two zeros.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusNext1AdCallback implements AdHandler.AdCallback {
    public final BonusNext1ClickListener listener;

    public BonusNext1AdCallback(BonusNext1ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, BonusActivity2.class));
        this.listener.activity.overridePendingTransition(0, 0);
    }
}
