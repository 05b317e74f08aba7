package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity10$1 implements View.OnClickListener {
    public final BonusActivity10 activity;

    public BonusActivity10$1(BonusActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusActivity10$1$1(this));
    }
}
