/*
 * Ignores the end of playback, because onCompletion has an empty body, so finishing a video
 * triggers nothing extra.
 */
package download.movie.media.app.hd.video.social.browser.AY_wastatus;

import android.media.MediaPlayer;

class VideoPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public VideoPlayerCompletionListener() {
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
