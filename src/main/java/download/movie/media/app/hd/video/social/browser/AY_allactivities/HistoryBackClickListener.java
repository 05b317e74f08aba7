/*
 * Makes the history screen's back icon follow the same ad-gated exit as the system back key.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.view.View;

class HistoryBackClickListener implements View.OnClickListener {
    public final HistoryActivity activity;

    public HistoryBackClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
