package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.media.MediaPlayer;

class AY_DowloadVideoPlayerActivity$2 implements MediaPlayer.OnPreparedListener {
    public AY_DowloadVideoPlayerActivity$2() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }
}
