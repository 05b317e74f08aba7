/*
 * Click listener that closes the file-information dialog it was given by dismissing it.
 */
package download.movie.media.app.hd.video.social.browser.AY_Player;

import android.app.AlertDialog;
import android.view.View;

class FileInfoCloseClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public FileInfoCloseClickListener(AlertDialog dialog){this.dialog=dialog; }

    public void onClick(View view){dialog.dismiss();}
}
