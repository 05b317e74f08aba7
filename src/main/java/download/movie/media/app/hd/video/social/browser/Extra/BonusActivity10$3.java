package download.movie.media.app.hd.video.social.browser.Extra;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity10$3 implements AdHandler.AdCallback {
    public final BonusActivity10 activity;

    public BonusActivity10$3(BonusActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        this.activity.finish();
    }
}
