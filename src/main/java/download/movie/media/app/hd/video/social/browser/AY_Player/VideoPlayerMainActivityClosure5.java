package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.media.MediaPlayer;

class VideoPlayerMainActivityClosure5 implements MediaPlayer.OnCompletionListener {
    public final VideoPlayerMainActivity activity;
    public VideoPlayerMainActivityClosure5(VideoPlayerMainActivity activity){
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mediaPlayer){
        activity.nextButton.performClick();
    }
}
