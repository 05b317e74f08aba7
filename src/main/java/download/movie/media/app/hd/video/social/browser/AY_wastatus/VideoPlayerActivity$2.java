package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.media.MediaPlayer;

class VideoPlayerActivity$2 implements MediaPlayer.OnPreparedListener {
    public VideoPlayerActivity$2() {
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
    }
}
