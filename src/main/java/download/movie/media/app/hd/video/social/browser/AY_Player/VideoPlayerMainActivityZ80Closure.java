package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import download.movie.media.app.hd.video.social.browser.R;

class VideoPlayerMainActivityZ80Closure implements RadioGroup.OnCheckedChangeListener {
    public final VideoPlayerMainActivity.PlaybackSpeedDialogInitializer outerSpeed;
    public final AlertDialog dialog;

    public VideoPlayerMainActivityZ80Closure(VideoPlayerMainActivity.PlaybackSpeedDialogInitializer initializer, AlertDialog dialog){
        this.outerSpeed = initializer;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        float selectedSpeed;

        switch (i) {
            case R.id.speed_half:
                selectedSpeed = 0.5f; break;
            case R.id.speed_normal:
                selectedSpeed = 1f; break;
            case R.id.speed_twice:
                selectedSpeed = 2f; break;
            case R.id.speed_thrice:
                selectedSpeed = 3f; break;
            case R.id.speed_4_times:
                selectedSpeed = 4f; break;
            default:
                selectedSpeed = 1f; break;
        }

        outerSpeed.outer.playbackSpeed = selectedSpeed;
        outerSpeed.outer.mediaPlayer.setPlaybackParams(outerSpeed.outer.mediaPlayer.getPlaybackParams().setSpeed(outerSpeed.outer.playbackSpeed));
        dialog.dismiss();
    }
}
