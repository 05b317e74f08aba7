/*
 * Dialog button handler that closes its dialog and does nothing else.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.DialogInterface;

class DismissPermissionDialogListener
    implements DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
