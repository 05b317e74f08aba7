/*
 * Prepared listener with an empty body; it takes no action once the media is ready.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.media.MediaPlayer;

class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
    public NoOpPreparedListener() {
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }
}
