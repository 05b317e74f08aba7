package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity1$1$1 implements AdHandler.AdCallback {
    public final BonusActivity1$1 listener;

    public BonusActivity1$1$1(BonusActivity1$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, BonusActivity2.class));
        this.listener.activity.overridePendingTransition(0, 0);
    }
}
