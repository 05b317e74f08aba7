/*
 * Dialog button that asks for storage and media permissions on behalf of the fragment.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.Manifest;
import android.content.DialogInterface;

class RequestPermissionDialogListener
    implements DialogInterface.OnClickListener
{

    public final FragmentBrowser browser;

    public RequestPermissionDialogListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The result comes back to the fragment's onRequestPermissionsResult with request code
        // 1000, so any check there must use the same number.
        browser.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO }, 1000);
    }
}
