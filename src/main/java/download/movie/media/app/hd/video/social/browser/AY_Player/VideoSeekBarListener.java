/*
 * Seeks the activity's VideoView when the user drags the progress bar; the progress value is used
 * as a position in milliseconds.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.widget.SeekBar;
import android.widget.VideoView;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerMainActivity.VideoPreparedListener preparedListener;
    public VideoSeekBarListener(VideoPlayerMainActivity.VideoPreparedListener listener){ preparedListener = listener;}

    public void onStartTrackingTouch(SeekBar seekBar){}
    public void onStopTrackingTouch(SeekBar seekBar){}

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        VideoView videoView = preparedListener.outer.videoView;
        // Only user drags seek, so progress set from code does not make the video jump; nothing
        // happens while the VideoView is null.
        if (videoView != null && fromUser){
            videoView.seekTo(progress);
        }
    }
}
