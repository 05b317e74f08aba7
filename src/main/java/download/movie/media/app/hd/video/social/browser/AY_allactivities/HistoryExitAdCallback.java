/*
 * Runs after AdHandler finishes its exit ad flow for the history screen; it opens MainActivity and
 * closes history.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class HistoryExitAdCallback implements AdHandler.AdCallback {
    public final HistoryActivity activity;

    public HistoryExitAdCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFinished() {
        // MainActivity is started before finishing so the user is never left without a screen.
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
    }
}
