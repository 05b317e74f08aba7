/*
 * Sets the device music-stream volume from the volume bar's progress value.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerMainActivity.VideoPreparedListener preparedListener;

    public VolumeSeekBarListener(VideoPlayerMainActivity.VideoPreparedListener listener){ preparedListener = listener;}

    public void onStartTrackingTouch(SeekBar seekBar){}
    public void onStopTrackingTouch(SeekBar seekBar){}

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The progress is used directly as the volume index for any change, user or programmatic,
        // and flags 0 shows no system volume panel.
        preparedListener.outer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }
}
