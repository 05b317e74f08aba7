/*
 * Handles a tap on the browser drawer's share entry. It first closes every open drawer of the
 * browser's drawer layout, then sends a plain-text Play Store link for this app through the system
 * chooser.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.Intent;
import android.view.View;

class ShareAppDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public ShareAppDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: share the app.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from the host activity's package name at click time, so it always
        // names whatever application id the app is installed under.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + browser.hostActivity.getPackageName());
        browser.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
