package download.movie.media.app.hd.video.social.browser.Extra;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.MainActivity;

class BonusActivity10$1$1 implements AdHandler.AdCallback {
    public final BonusActivity10$1 listener;

    public BonusActivity10$1$1(BonusActivity10$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onAdFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, MainActivity.class));
        this.listener.activity.overridePendingTransition(0, 0);
    }
}
