/*
 * Handles BonusActivity2's next button by giving the screen and a BonusNext2AdCallback to
 * AdHandler.showAdAtInterval. BonusActivity3 opens only when that callback fires.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusNext2ClickListener implements View.OnClickListener {
    public final BonusActivity2 activity;

    public BonusNext2ClickListener(BonusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusNext2AdCallback(this));
    }
}
