/*
 * Back-button listener that closes the playback-speed dialog without changing the speed.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.view.View;

class SpeedDialogBackClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public SpeedDialogBackClickListener(AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
