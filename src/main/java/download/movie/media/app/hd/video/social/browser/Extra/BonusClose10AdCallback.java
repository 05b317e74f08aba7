/*
 * Finishes BonusActivity10 once AdHandler reports the ad step done, so leaving by back always
 * waits for that step.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusClose10AdCallback implements AdHandler.AdCallback {
    public final BonusActivity10 activity;

    public BonusClose10AdCallback(BonusActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        this.activity.finish();
    }
}
