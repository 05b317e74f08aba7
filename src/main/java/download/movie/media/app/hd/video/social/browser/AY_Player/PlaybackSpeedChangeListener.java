package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import download.movie.media.app.hd.video.social.browser.R;

class PlaybackSpeedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final VideoPlayerMainActivity.PlaybackSpeedDialogInitializer outerSpeed;
    public final AlertDialog dialog;

    public PlaybackSpeedChangeListener(VideoPlayerMainActivity.PlaybackSpeedDialogInitializer initializer, AlertDialog dialog){
        this.outerSpeed = initializer;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        float selectedSpeed;

        switch (i) {
            case R.id.radio_speed_50:
                selectedSpeed = 0.5f; break;
            case R.id.radio_speed_100:
                selectedSpeed = 1f; break;
            case R.id.radio_speed_200:
                selectedSpeed = 2f; break;
            case R.id.radio_speed_300:
                selectedSpeed = 3f; break;
            case R.id.radio_speed_400:
                selectedSpeed = 4f; break;
            default:
                selectedSpeed = 1f; break;
        }

        outerSpeed.outer.playbackSpeed = selectedSpeed;
        outerSpeed.outer.mediaPlayer.setPlaybackParams(outerSpeed.outer.mediaPlayer.getPlaybackParams().setSpeed(outerSpeed.outer.playbackSpeed));
        dialog.dismiss();
    }
}
