/*
 * Ignores the prepared event, because onPrepared has an empty body, so playback depends only on
 * the activity's own calls.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.media.MediaPlayer;

class VideoPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public VideoPlayerPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
    }
}
