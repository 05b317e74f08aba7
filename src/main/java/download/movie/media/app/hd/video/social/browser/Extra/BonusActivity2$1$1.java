package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity2$1$1 implements AdHandler.AdCallback {
    public final BonusActivity2$1 listener;

    public BonusActivity2$1$1(BonusActivity2$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, BonusActivity3.class));
        this.listener.activity.overridePendingTransition(0, 0);
    }
}
