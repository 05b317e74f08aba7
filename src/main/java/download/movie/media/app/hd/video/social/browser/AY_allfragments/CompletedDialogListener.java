/*
 * Dialog button handler that, whichever button is pressed, asks its FragmentCompleted to request
 * storage permission; the button index is not read.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.DialogInterface;

public final class CompletedDialogListener implements DialogInterface.OnClickListener {
    public final FragmentCompleted completed;

    public CompletedDialogListener(FragmentCompleted fragmentCompleted) {
        this.completed = fragmentCompleted;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        completed.requestStoragePermission();
    }
}
