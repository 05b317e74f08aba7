package download.movie.media.app.hd.video.social.browser.Extra;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusActivity2$2 implements AdHandler.AdCallback {
    public final BonusActivity2 activity;

    public BonusActivity2$2(BonusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        this.activity.finish();
    }
}
