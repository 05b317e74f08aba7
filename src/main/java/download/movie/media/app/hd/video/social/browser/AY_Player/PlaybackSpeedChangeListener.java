/*
 * Turns the checked speed radio button into a speed multiplier, stores it on the activity and
 * applies it to the activity's MediaPlayer, then closes the dialog.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.widget.RadioGroup;

import download.movie.media.app.hd.video.social.browser.R;

class PlaybackSpeedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final VideoPlayerMainActivity.PlaybackSpeedDialogInitializer dialogInitializer;
    public final AlertDialog dialog;

    public PlaybackSpeedChangeListener(VideoPlayerMainActivity.PlaybackSpeedDialogInitializer initializer, AlertDialog dialog){
        this.dialogInitializer = initializer;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        float selectedSpeed;

        // Any id not listed falls back to normal speed; e.g. radio_speed_200 gives 2f and
        // radio_speed_50 gives 0.5f.
        switch (checkedId) {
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

        dialogInitializer.outer.playbackSpeed = selectedSpeed;
        // Reads the player's current PlaybackParams and changes only the speed, so other settings
        // in those params are kept.
        dialogInitializer.outer.mediaPlayer.setPlaybackParams(dialogInitializer.outer.mediaPlayer.getPlaybackParams().setSpeed(dialogInitializer.outer.playbackSpeed));
        dialog.dismiss();
    }
}
