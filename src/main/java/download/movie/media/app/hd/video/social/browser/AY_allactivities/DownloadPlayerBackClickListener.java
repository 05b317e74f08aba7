/*
 * Routes a tap on the player screen's back icon into the same ad-then-finish exit path as the
 * system back key.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.view.View;

class DownloadPlayerBackClickListener implements View.OnClickListener {
    public final AY_DowloadVideoPlayerActivity activity;

    public DownloadPlayerBackClickListener(AY_DowloadVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
