package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.widget.SeekBar;
import android.widget.VideoView;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerMainActivity.VideoPreparedListener outerTab;
    public VideoSeekBarListener(VideoPlayerMainActivity.VideoPreparedListener listener){ outerTab = listener;}

    public void onStartTrackingTouch(SeekBar seekBar){}
    public void onStopTrackingTouch(SeekBar seekBar){}

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        VideoView videoView = outerTab.outer.videoView;
        if (videoView != null && fromUser){
            videoView.seekTo(progress);
        }
    }
}
