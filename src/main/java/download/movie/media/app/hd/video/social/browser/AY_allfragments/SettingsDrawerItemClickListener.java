/*
 * Drawer entry that closes the drawer and opens settings after AdHandler's interval check.
 */
package download.movie.media.app.hd.video.social.browser.AY_allfragments;

import android.view.View;

import download.movie.media.app.hd.video.social.browser.AY.AdHandler;

class SettingsDrawerItemClickListener
    implements View.OnClickListener
{

    public final FragmentBrowser browser;

    public SettingsDrawerItemClickListener(FragmentBrowser fragmentbrowser)
    {
        browser = fragmentbrowser;
    }

    // Drawer item: settings.
    @Override
    public final void onClick(View view)
    {
        browser.drawerLayout.closeDrawers();
        // The settings screen opens over the host activity, which stays open because
        // OpenSettingsAdCallback does not finish it.
        AdHandler.getInstance().showAdAtInterval(browser.requireActivity(), new OpenSettingsAdCallback(browser));
    }
}
