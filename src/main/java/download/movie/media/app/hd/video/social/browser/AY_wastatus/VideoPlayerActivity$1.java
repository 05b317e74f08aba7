package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.view.View;

class VideoPlayerActivity$1 implements View.OnClickListener {
    public final VideoPlayerActivity this$0;

    public VideoPlayerActivity$1(VideoPlayerActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View v) {
        this.this$0.onBackPressed();
    }
}
