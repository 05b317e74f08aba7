/*
 * Finishes BonusActivity2 once AdHandler reports the ad step done, so back leaves only after that
 * step.
 */
package download.movie.media.app.hd.video.social.browser.Extra;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class BonusClose2AdCallback implements AdHandler.AdCallback {
    public final BonusActivity2 activity;

    public BonusClose2AdCallback(BonusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        this.activity.finish();
    }
}
