/*
 * Handles BonusActivity1's next button by giving the screen and a BonusNext1AdCallback to
 * AdHandler.showAdAtInterval. BonusActivity2 opens only when that callback fires.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusNext1ClickListener implements View.OnClickListener {
    public final BonusActivity1 activity;

    public BonusNext1ClickListener(BonusActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusNext1AdCallback(this));
    }
}
