package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerMainActivity.VideoPreparedListener outerTab;

    public VolumeSeekBarListener(VideoPlayerMainActivity.VideoPreparedListener listener){ outerTab = listener;}

    public void onStartTrackingTouch(SeekBar seekBar){}
    public void onStopTrackingTouch(SeekBar seekBar){}

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        outerTab.outer.audioManager.setStreamVolume(3, progress, 0);
    }
}
