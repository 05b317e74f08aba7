/*
 * Finishes the player activity once AdHandler reports its exit ad flow is over.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class DownloadPlayerExitAdCallback implements AdHandler.AdCallback {
    public final AY_DowloadVideoPlayerActivity activity;

    public DownloadPlayerExitAdCallback(AY_DowloadVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        // Only a plain finish, so the screen underneath resumes.
        this.activity.finish();
    }
}
