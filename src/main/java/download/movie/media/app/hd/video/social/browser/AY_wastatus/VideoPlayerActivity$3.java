package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.media.MediaPlayer;

class VideoPlayerActivity$3 implements MediaPlayer.OnCompletionListener {
    public VideoPlayerActivity$3() {
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
