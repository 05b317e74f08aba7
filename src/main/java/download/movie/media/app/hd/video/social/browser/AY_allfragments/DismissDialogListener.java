/*
 * Dialog button handler that only dismisses its own dialog, whichever button was pressed.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
