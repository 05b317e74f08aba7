/*
 * When playback completes, clicks the activity's next button in code, so the same handler used for
 * manual skips starts the next item.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.media.MediaPlayer;

class PlayNextOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerMainActivity activity;
    public PlayNextOnCompletionListener(VideoPlayerMainActivity activity){
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer){
        activity.nextButton.performClick();
    }
}
