package download.movie.media.app.hd.video.social.browser.Extra;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity2$1 implements View.OnClickListener {
    public final BonusActivity2 activity;

    public BonusActivity2$1(BonusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdHandler.getInstance().showAdAtInterval(this.activity, new BonusActivity2$1$1(this));
    }
}
