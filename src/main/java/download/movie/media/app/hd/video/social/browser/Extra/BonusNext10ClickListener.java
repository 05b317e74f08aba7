/*
 * Handles BonusActivity10's next button by giving the screen and a BonusNext10AdCallback to
 * AdHandler.showAdAtInterval. MainActivity opens only when that callback fires.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusNext10ClickListener implements View.OnClickListener {
    public final BonusActivity10 activity;

    public BonusNext10ClickListener(BonusActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusNext10AdCallback(this));
    }
}
