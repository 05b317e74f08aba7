package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class AY_DowloadVideoPlayerActivity$4 implements AdHandler.AdCallback {
    public final AY_DowloadVideoPlayerActivity activity;

    public AY_DowloadVideoPlayerActivity$4(AY_DowloadVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        this.activity.finish();
    }
}
