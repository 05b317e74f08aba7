/*
 * Callback that opens HistoryActivity and finishes the host activity once AdHandler is done.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.HistoryActivity;

class OpenHistoryAdCallback
    implements AdHandler.AdCallback {

    public final FragmentBrowser browser;

    public OpenHistoryAdCallback(FragmentBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onAdFinished() {
        Intent intent = new Intent(browser.hostActivity, HistoryActivity.class);
        browser.startActivity(intent);
        // Finishing here removes the browser screen from the back stack, so back from history does
        // not return to it.
        browser.requireActivity().finish();
    }
}
