/*
 * Ad callback that finishes the player activity once the ad step is done, so leaving the player
 * waits for the ad.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class PlayerExitAdCallback implements AdHandler.AdCallback {
    public final VideoPlayerMainActivity activity;
    public PlayerExitAdCallback(VideoPlayerMainActivity activity){
        this.activity = activity;
    }

    public void onAdFinished(){
        activity.finish();
    }
}
