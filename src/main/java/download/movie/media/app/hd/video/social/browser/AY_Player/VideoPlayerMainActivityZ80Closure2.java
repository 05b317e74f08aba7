package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.view.View;

class VideoPlayerMainActivityZ80Closure2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public VideoPlayerMainActivityZ80Closure2(AlertDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
