/*
 * Callback for the popup's history item: it opens HistoryActivity and finishes the host activity
 * once AdHandler is done.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;
import download.movie.media.app.hd.video.social.browser.AY_allactivities.HistoryActivity;

class PopupHistoryAdCallback
        implements AdHandler.AdCallback {
    
    public final PopupMenuItemClickListener outer;

    public PopupHistoryAdCallback(PopupMenuItemClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdFinished() {
        outer.browser.startActivity(new Intent(outer.browser.hostActivity, HistoryActivity.class));
        // Finishing here keeps the back key on history from returning to the browser screen.
        outer.browser.requireActivity().finish();
    }
}
