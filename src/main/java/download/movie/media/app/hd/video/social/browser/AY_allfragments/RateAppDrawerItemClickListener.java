/*
 * Drawer entry that closes the drawer and opens this app's store page.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public RateAppDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: rate the app.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        String pkg = browser.hostActivity.getPackageName();
        try {
            browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // If no store app can handle the link, the same page loads in the current browser tab
            // over https instead.
            FragmentBrowser.loadUrlInCurrentTab(browser, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }
}
