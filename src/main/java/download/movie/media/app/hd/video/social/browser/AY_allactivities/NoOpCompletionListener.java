/*
 * Completion listener with an empty body; it takes no action when playback ends.
 */
package download.movie.media.app.hd.video.social.browser.AY_allactivities;

import android.media.MediaPlayer;

class NoOpCompletionListener implements MediaPlayer.OnCompletionListener {
    public NoOpCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }
}
