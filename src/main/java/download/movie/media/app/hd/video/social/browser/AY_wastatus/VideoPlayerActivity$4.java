package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class VideoPlayerActivity$4 implements AdHandler.AdCallback {
    public final VideoPlayerActivity this$0;

    public VideoPlayerActivity$4(VideoPlayerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onAdFinished() {
        this.this$0.finish();
    }
}
