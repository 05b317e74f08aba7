package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity1$1 implements View.OnClickListener {
    public final BonusActivity1 activity;

    public BonusActivity1$1(BonusActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusActivity1$1$1(this));
    }
}
