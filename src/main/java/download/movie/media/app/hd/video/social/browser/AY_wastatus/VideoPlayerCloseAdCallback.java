/*
 * Callback handed to AdHandler that closes the video player activity with finish() only once
 * onAdFinished is called, so closing waits for the ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class VideoPlayerCloseAdCallback implements AdHandler.AdCallback {
    public final VideoPlayerActivity activity;

    public VideoPlayerCloseAdCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        this.activity.finish();
    }
}
