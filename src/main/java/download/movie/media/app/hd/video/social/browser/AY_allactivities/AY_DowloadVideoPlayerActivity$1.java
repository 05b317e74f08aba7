package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.view.View;

class AY_DowloadVideoPlayerActivity$1 implements View.OnClickListener {
    public final AY_DowloadVideoPlayerActivity activity;

    public AY_DowloadVideoPlayerActivity$1(AY_DowloadVideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
