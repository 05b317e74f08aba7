package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.media.MediaPlayer;

class AY_DowloadVideoPlayerActivity$3 implements MediaPlayer.OnCompletionListener {
    public AY_DowloadVideoPlayerActivity$3() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }
}
