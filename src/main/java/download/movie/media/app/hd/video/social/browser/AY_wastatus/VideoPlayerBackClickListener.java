/*
 * Makes the player's back control act like the system back button by calling the activity's
 * onBackPressed(), so any override there applies too.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.view.View;

class VideoPlayerBackClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerBackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
